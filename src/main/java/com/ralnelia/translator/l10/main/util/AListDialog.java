/*
 * Shows a titled dialog listing the given strings one per row, and passes the position of each
 * tapped row to a registered IListDailogSelectListener. The constructor inflates the layout and
 * builds the list straight away, so a listener can only be attached after construction.
 */
package com.ralnelia.translator.l10.main.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralnelia.translator.l10.l2.lite.main.R;

import java.util.ArrayList;
import java.util.Arrays;

public class AListDialog extends Dialog {
	private ArrayList<String> items;
    private Context context;
    private IListDailogSelectListener listener;

    public AListDialog(Context context, String title, String[] items){
        super(context);
        setContentView(R.layout.listdig_list);

        this.context = context;
        setTitle(title);
        this.items = new ArrayList<String>(Arrays.asList(items));

        createList();
    }

    private void createList(){
        ListView lv=(ListView)findViewById(R.id.alist_item);
        lv.setAdapter(new ArrayAdapter<String>(this.context, R.layout.alist_items, R.id.tv_item, items));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The listener is read only when a row is tapped, so setOnItemClickListener must
                // be called before the user can tap. The position is the zero-based index into the
                // items array given to the constructor.
                listener.onSelectListItem(position);
            }
        });
    }

    public void setOnItemClickListener(IListDailogSelectListener listener){
        this.listener=listener;
    }
}
