/*
 * Renders Sentence rows in one of two layouts, chosen by the resource id given at construction,
 * and also serves as the list's item-click listener and the checkboxes' change listener. In browse
 * mode a row shows up to seven user-language segments, the other-language text and a hidden id. A
 * click parses that id, looks it up in DTO's id list and opens SentenceDetail inside the parent
 * tab activity. In delete mode each non-answer row has a checkbox whose hint holds the sentence
 * id; onCheckedChanged keeps checkedIds in step, and getView restores each reused row's tick from
 * that list.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.vo.Sentence;

import java.util.ArrayList;

/**
 * Adapter for the recent and bookmark lists; textViewResourceId picks the mode, either the browse
 * layout (recentlist) or the delete layout (recent_delete) with a checkbox per row.
 */
public class RecenInterAdapter extends ArrayAdapter<Sentence> implements
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Called from onCheckedChanged before checkedIds is updated, with the checkbox whose hint
	 * holds the sentence id as text.
	 */
	public static interface OnDeleteItemCheckedListener {
		void onDeleteItemChecked(CompoundButton button, boolean isChecked);
	}

	private OnDeleteItemCheckedListener mCheckListener;
	/**
	 * Ids of the sentences ticked in delete mode, each held at most once. The list outlives row
	 * recycling, so getView reads a reused row's checkbox state back from it.
	 */
	private ArrayList<Integer> checkedIds;
	private Context mContext;
	private int textViewResourceId; // R.layout.recentlist, R.layout.recent_delete
	/**
	 * The same list reference that is passed to super; getView reads each row from it by position.
	 */
	private ArrayList<Sentence> mItems;

	private boolean isPhone = true;
	private boolean isXXHDPI = false;

	public RecenInterAdapter(Context context, int textViewResourceId,
			ArrayList<Sentence> objects,
			OnDeleteItemCheckedListener checkListener) {
		super(context, textViewResourceId, objects);
		this.mItems = objects;
		this.textViewResourceId = textViewResourceId;
		this.mContext = context;
		this.mCheckListener = checkListener;
		checkedIds = new ArrayList<Integer>();

		// Taking the min and max makes the result independent of orientation: 1080x1920 portrait
		// and 1920x1080 landscape both give width 1080 and height 1920.
		int width = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
		int height = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);

		// Integer division of pixels by dpi. For example, 1080 px at 480 dpi gives 2, which takes
		// the phone path; 1536 px at 320 dpi gives 4, which does not.
		int shortSideInches = width / context.getResources().getDisplayMetrics().densityDpi;
		if (shortSideInches <= 2) {
			isPhone = true;

			// Both sides must reach the bound: 1080x1920 sets the flag, while 720x1280 leaves it
			// false.
			if (width >= 1080 && height >= 1920) {
				isXXHDPI = true;
			} else {
				isXXHDPI = false;
			}
		} else {
			isPhone = false;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// These four sizes are read once per getView call and used for every segment and the
		// other-language text below.
		float answer_other_textsize = mContext.getResources().getDimension(R.dimen.answer_other_textsize);
		float normal_other_textsize = mContext.getResources().getDimension(R.dimen.normal_other_textsize);
		float answer_user_textsize = mContext.getResources().getDimension(R.dimen.answer_user_textsize);
		float normal_user_textsize = mContext.getResources().getDimension(R.dimen.normal_user_textsize);

		// On screens flagged in the constructor, the resource sizes are replaced by these fixed
		// numbers.
		if (isXXHDPI) {
			answer_other_textsize = 15;
			normal_user_textsize = 22;
			normal_other_textsize = 17;
			answer_user_textsize = 17;
		}

		// This switch has no default branch, so any other layout id returns convertView as it was
		// given.
		switch (textViewResourceId) {

		// 최근 문장에 대한 리스트
		case R.layout.recentlist:
			ListView lv = (ListView) parent;

			// A view is inflated only when there is no recycled one. A reused view keeps its old
			// texts and visibility, which is why every slot is reset below.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(textViewResourceId, null);
			}

			Sentence sentence = mItems.get(position);

			if (sentence != null) {
				LinearLayout ll = (LinearLayout) v.findViewById(R.id.Divider);
				ImageView imgReply = (ImageView) v.findViewById(R.id.img_reply);

				TextView Suser[] = { (TextView) v.findViewById(R.id.RecentWordText01),
						(TextView) v.findViewById(R.id.RecentWordText02),
						(TextView) v.findViewById(R.id.RecentWordText03),
						(TextView) v.findViewById(R.id.RecentWordText04),
						(TextView) v.findViewById(R.id.RecentWordText05),
						(TextView) v.findViewById(R.id.RecentWordText06),
						(TextView) v.findViewById(R.id.RecentWordText07) };
				// All seven slots are cleared and hidden first, because a recycled row may still
				// show more segments from a longer sentence. The font follows DTO's user language.
				for (int i = 0; i < 7; i++) {
					Suser[i].setText("");
					Suser[i].setBackgroundResource(R.drawable.blank);
					Suser[i].setVisibility(View.GONE);
					if(DTO.getUser_lang() == Sentence.THA){
						Suser[i].setTypeface(SentenceDetail.thaiFont);
					}else
					{
						Suser[i].setTypeface(SentenceDetail.nomalFont);
					}
				}

				TextView Sother = (TextView) v
						.findViewById(R.id.RecentWordText2);
				TextView Sid = (TextView) v.findViewById(R.id.RecentIdText);

				if(DTO.getOther_lang() == Sentence.THA){
					Sother.setTypeface(SentenceDetail.thaiFont);
				}else
				{
					Sother.setTypeface(SentenceDetail.nomalFont);
				}
				
				// The id is stored as text in the row; onItemClick parses it back to find the
				// sentence.
				if (Sid != null) {
					Sid.setText(Integer.toString(sentence.getId()));
				}
				// The text of all segments so far; its measured width decides where the row is cut
				// off.
				String textSoFar = new String();
				for (int i = 0; i < sentence.getUser_langs().size() && i < Suser.length; i++) {
					int color;
					if(sentence.isQa()){
						color = getContext().getResources().getColor(R.color.recent_Answer_text);
					}else{
						color = getContext().getResources().getColor(R.color.recent_Normal_text);
					}
					
					String str = "";
					// In an array with more than one element, element 0 is a flag and element 1
					// the text. A flag other than "0" passes the text through
					// DTO.getEliminateBlank and uses change_text_color. For example, {"1","abc"}
					// is coloured as changed, {"0","abc"} uses the normal colour, and a
					// one-element {"abc"} uses its only element.
					if (sentence.getUser_langs().get(i).length > 1) {
						if(!sentence.getUser_langs().get(i)[0].equals("0"))
						{
							str = DTO.getEliminateBlank(sentence.getUser_langs().get(i)[1]);
							textSoFar += str;
							color = getContext().getResources().getColor(R.color.change_text_color);
						}else
						{
							str = sentence.getUser_langs().get(i)[1];
							textSoFar += str;
						}
						
					} else {
						str = sentence.getUser_langs().get(i)[0];
						textSoFar += str;
					}
					
					// Measured at a fixed size of 24 no matter what size the TextView uses. Once
					// the running width passes 294 this segment is shown single-line and the loop
					// stops, so later segments stay hidden. Only seven slots exist, so a sentence
					// with more than seven segments shows its first seven.
					Paint p = new Paint();
					p.setTextSize(24);
					float w = p.measureText(textSoFar, 0, textSoFar.length());
					if(w>294){
						if(sentence.isQa()){
							Suser[i].setTextSize(answer_user_textsize);
						}else
						{
							Suser[i].setTextSize(normal_user_textsize);
						}
						
						Suser[i].setSingleLine(true);
						Suser[i].setText(str);
						Suser[i].setBackgroundResource(0);
						Suser[i].setTextColor(color);
						Suser[i].setVisibility(View.VISIBLE);
						break;
					}else
					{
						if(sentence.isQa()){
							Suser[i].setTextSize(answer_user_textsize);
						}else
						{
							Suser[i].setTextSize(normal_user_textsize);
						}
						
						Suser[i].setText(str);
						Suser[i].setBackgroundResource(0);
						Suser[i].setTextColor(color);
						Suser[i].setVisibility(View.VISIBLE);
					}
				}

				// Answer rows (isQa) use the answer size and colour for the other-language text;
				// every other row uses the normal ones.
				if (Sother != null) {
					if(sentence.isQa()){
						Sother.setTextSize(answer_other_textsize);
						Sother.setTextColor(getContext().getResources().getColor(R.color.recent_Answer_text_s));
					}else
					{
						Sother.setTextSize(normal_other_textsize);
						Sother.setTextColor(getContext().getResources().getColor(R.color.recent_Normal_text_s));
					}
					
					Sother.setText(sentence.getOtherText());
				}
				
				// Answer rows get their own background and show the reply icon; all other rows
				// hide it.
				if(sentence.isQa()){
					v.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_listitem_answer));
					imgReply.setVisibility(View.VISIBLE);
				}else
				{
					v.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_listitem_normal));
					imgReply.setVisibility(View.GONE);
				}
			}
			// Set on every getView call. The cast above means this mode needs the adapter to be
			// attached to a ListView.
			lv.setOnItemClickListener(this);
			break;
		case R.layout.recent_delete:
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(textViewResourceId, null);
			}
			// Same row build as browse mode, plus a checkbox. Answer rows never get a visible
			// checkbox.
			sentence = mItems.get(position);
			if (sentence != null) {
				LinearLayout ll3 = (LinearLayout) v.findViewById(R.id.listLL3);
				ImageView imgReply = (ImageView) v.findViewById(R.id.img_reply);
				 final CheckBox deleteCheckbox = (CheckBox) v
						.findViewById(R.id.delete_list_check);

				final TextView Suser2[] = {
						(TextView) v.findViewById(R.id.RecentWordText11),
						(TextView) v.findViewById(R.id.RecentWordText12),
						(TextView) v.findViewById(R.id.RecentWordText13),
						(TextView) v.findViewById(R.id.RecentWordText14),
						(TextView) v.findViewById(R.id.RecentWordText15),
						(TextView) v.findViewById(R.id.RecentWordText16),
						(TextView) v.findViewById(R.id.RecentWordText17) };
				for (int i = 0; i < 7; i++) {
					Suser2[i].setText("");
					Suser2[i].setBackgroundResource(R.drawable.blank);
					Suser2[i].setVisibility(View.GONE);
					if(DTO.getUser_lang() == Sentence.THA){
						Suser2[i].setTypeface(SentenceDetail.thaiFont);
					}else
					{
						Suser2[i].setTypeface(SentenceDetail.nomalFont);
					}
					
				}

				final TextView Sother2 = (TextView) v
						.findViewById(R.id.RecentWordText2);
				if(DTO.getOther_lang() == Sentence.THA){
					Sother2.setTypeface(SentenceDetail.thaiFont);
				}else
				{
					Sother2.setTypeface(SentenceDetail.nomalFont);
				}
				// The hint carries the sentence id as text; onCheckedChanged parses it, so it must
				// hold a number.
				if (deleteCheckbox != null)
					deleteCheckbox.setHint(Integer.toString(sentence.getId()));

				String textSoFar = new String();
				for (int i = 0; i < sentence.getUser_langs().size() && i < Suser2.length; i++) {
					int text_color;
					if(sentence.isQa()){
						text_color = getContext().getResources().getColor(R.color.recent_Answer_text);
					}else{
						text_color = getContext().getResources().getColor(R.color.recent_Normal_text);
					}
					
					String str = "";
					int b_resource = 0;
					// Same segment rule as browse mode, except that changed segments also get the
					// bg_convert_list background and their text is shown unaltered.
					if (sentence.getUser_langs().get(i).length > 1) {
						if(!sentence.getUser_langs().get(i)[0].equals("0")){
							textSoFar += sentence.getUser_langs().get(i)[1];
							str = sentence.getUser_langs().get(i)[1];
							
							text_color = getContext().getResources().getColor(R.color.change_text_color);
							b_resource = R.drawable.bg_convert_list;
						}else
						{
							str = sentence.getUser_langs().get(i)[1];
							textSoFar += sentence.getUser_langs().get(i)[1];
						}
						
					} else {
						str = sentence.getUser_langs().get(i)[0];
						textSoFar += sentence.getUser_langs().get(i)[0];
					}
					
					Paint p = new Paint();
					p.setTextSize(24);
					float w = p.measureText(textSoFar, 0, textSoFar.length());

					// Same width cut-off as browse mode: the segment that crosses 294 is the last
					// one shown.
					if(w>294){
						if(sentence.isQa()){
							Suser2[i].setTextSize(answer_user_textsize);
						}else
						{
							Suser2[i].setTextSize(normal_user_textsize);
						}
						Suser2[i].setSingleLine(true);
						Suser2[i].setText(str);
						Suser2[i].setBackgroundResource(b_resource);
						Suser2[i].setTextColor(text_color);
						Suser2[i].setVisibility(View.VISIBLE);
						break;
					}else
					{
						if(sentence.isQa()){
							Suser2[i].setTextSize(answer_user_textsize);
						}else
						{
							Suser2[i].setTextSize(normal_user_textsize);
						}
						
						Suser2[i].setText(str);
						Suser2[i].setBackgroundResource(b_resource);
						Suser2[i].setTextColor(text_color);
						Suser2[i].setVisibility(View.VISIBLE);
					}
				}

				if (Sother2 != null) {
					if(sentence.isQa()){
						Sother2.setTextSize(answer_other_textsize);
						Sother2.setTextColor(getContext().getResources().getColor(R.color.recent_Answer_text_s));
					}else
					{
						Sother2.setTextSize(normal_other_textsize);
						Sother2.setTextColor(getContext().getResources().getColor(R.color.recent_Normal_text_s));
					}
					Sother2.setText(sentence.getOtherText());
				}

				// The listener is detached while the state is restored from checkedIds, so a
				// rebound row does not report its tick to the outside listener again.
				deleteCheckbox.setOnCheckedChangeListener(null);

				// The tick is restored from checkedIds by comparing the ids; if none matches, the
				// box is cleared so that a recycled row never keeps a stale tick.
				boolean checkedFlag = false;
				for (int i = 0; i < checkedIds.size(); i++) {
					if (checkedIds.get(i).intValue() == sentence.getId()) {
						deleteCheckbox.setChecked(true);
						checkedFlag = true;
						break;
					}
				}
				if (!checkedFlag)
					deleteCheckbox.setChecked(false);
				deleteCheckbox.setOnCheckedChangeListener(this);

				// add answer type
				if(sentence.isQa()){
					// The checkbox is hidden on answer rows, and the row click below also ignores
					// them, so they cannot be ticked.
					deleteCheckbox.setVisibility(View.GONE);
					v.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_listitem_answer));
					imgReply.setVisibility(View.VISIBLE);
				}else
				{
					deleteCheckbox.setVisibility(View.VISIBLE);
					v.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_listitem_normal));
					imgReply.setVisibility(View.GONE);
				}

				// A final copy so that the anonymous click handler can check the row's answer
				// flag.
				final Sentence clickedSentence = sentence;
				// Tapping the row area toggles the checkbox. Because the listener was reattached
				// above, this goes through onCheckedChanged and updates checkedIds.
				ll3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (!clickedSentence.isQa())//add answer type
							deleteCheckbox.toggle();
					}
				});
			}
			break;
		
		}
		return v;
	}

	/**
	 * Keeps checkedIds in line with the checkbox; the outside listener is told of every change
	 * first.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (mCheckListener != null) {
			mCheckListener.onDeleteItemChecked(buttonView, isChecked);
		}
		// On untick, the first entry with the matching id is removed; if the id is absent, nothing
		// changes.
		if (!isChecked) {
			for (int i = 0; i < checkedIds.size(); i++) {
				if (checkedIds.get(i).intValue() == Integer
						.parseInt(buttonView.getHint().toString())) {
					checkedIds.remove(i);
					break;
				}

			}
			return;
		} else {

			// On tick, the id is added only if it is not already present; this keeps the list free
			// of duplicates.
			for (int i = 0; i < checkedIds.size(); i++) {
				if (checkedIds.get(i).intValue() == Integer
						.parseInt(buttonView.getHint().toString())) {

					return; // 이미 존재하면 중복 체크X
				}

			}
			checkedIds.add(Integer.parseInt(buttonView.getHint().toString()));
		}
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		// 삭제 화면에서는 상세 화면으로 이동하지 않음
		if (textViewResourceId == R.layout.recent_delete)
			return;

		// The id is read from the row's hidden TextView under ll_2. Integer.parseInt throws if
		// that text is not a number.
		LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll_2);

		TextView Sid = (TextView) ll2.findViewById(R.id.RecentIdText);
		String S_id = Sid.getText().toString();
		int sentenceId = Integer.parseInt(S_id);

		// A linear search for the id in DTO's list. If no entry matches, the stored position is
		// left as it was.
		for (int i = 0; i < DTO.getIdList().length; i++) {
			if (sentenceId == DTO.getIdList()[i]) {
				DTO.setIdListPosition(i);
				break;
			}
		}

		Intent myIntent = new Intent(mContext, SentenceDetail.class);
			
		// RecentList sets request 1, both in the intent and in DTO; BookMarkList sets 2 in DTO
		// only.
		if (mContext instanceof RecentList) {
			myIntent.putExtra("request", 1);
			DTO.setDetailRequest(1);
		} else if (mContext instanceof BookMarkList) { // 북마크
			DTO.setDetailRequest(2);
		}

		myIntent.putExtra("com.ralnelia.translator.l10.main.sentenceId", sentenceId);
		// Any detail activity already tracked in DTO is finished before a new one is started.
		DTO.setActivity((Activity) mContext);
		if (DTO.getDetailActivity() != null)
			DTO.getDetailActivity().finish();
		// The detail screen is started through the parent tab activity, so mContext must be a
		// RecentList or BookMarkList hosted in that tab. For any other context, no activity is
		// started.
		if (mContext instanceof RecentList) {
			((TabHost_fourthTab) ((Activity) mContext).getParent())
					.startChildActivity("some id", myIntent);
		} else if (mContext instanceof BookMarkList) { // 북마크
			((TabHost_thirdTab) ((Activity) mContext).getParent())
					.startChildActivity("some id", myIntent);
		}
	}
}
