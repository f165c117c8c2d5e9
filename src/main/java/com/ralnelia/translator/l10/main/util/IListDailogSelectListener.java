/*
 * Callback that receives the zero-based position of the row tapped in AListDialog.
 */
package com.ralnelia.translator.l10.main.util;

public interface IListDailogSelectListener {
    void onSelectListItem( int which );
}
