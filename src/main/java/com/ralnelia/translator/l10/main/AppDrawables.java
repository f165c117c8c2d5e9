/*
 * Sets four language-specific image resource ids in static fields from DTO's user language. They
 * are recomputed on every getInstance call, so callers should read the fields only after calling
 * it. The instance has no state of its own, and the private constructor keeps the eager instance
 * the only one.
 */
package com.ralnelia.translator.l10.main;

import com.ralnelia.translator.l10.l2.lite.main.R;

public class AppDrawables {

	/**
	 * These stay 0 until a language from 1 to 10 is seen; any other value keeps the previous ids.
	 */
	public static int ANIMATION_DRAWABLE, INFO_TEXT_DRAWABLE, BANNER_DRAWABLE, M_RECT_BANNER_DRAWABLE;

	private static AppDrawables INSTANCE = new AppDrawables();
	
	public static AppDrawables getInstance() {
		getDrawables();
		return INSTANCE;
	}
	
	private AppDrawables() {} 
	
	private static void getDrawables() {


		switch (DTO.getUser_lang()) 
		{
		case 1:
			ANIMATION_DRAWABLE = R.drawable.text_ani_kor;
			INFO_TEXT_DRAWABLE = R.drawable.text_info_kor;
			BANNER_DRAWABLE = R.drawable.ts_banner_kor;
			M_RECT_BANNER_DRAWABLE = R.drawable.ts_rect_banner_kor;
			break;
		case 2:
			ANIMATION_DRAWABLE = R.drawable.text_ani_eng;
			INFO_TEXT_DRAWABLE = R.drawable.text_info_eng;
			BANNER_DRAWABLE = R.drawable.ts_banner_eng;
			M_RECT_BANNER_DRAWABLE = R.drawable.ts_rect_banner_eng;
			break;
		case 3:
			ANIMATION_DRAWABLE = R.drawable.text_ani_jap;
			INFO_TEXT_DRAWABLE = R.drawable.text_info_jap;
			BANNER_DRAWABLE = R.drawable.ts_banner_jap;
			M_RECT_BANNER_DRAWABLE = R.drawable.ts_rect_banner_jap;
			break;
		// Languages 4 to 10 have their own animation and info images but share the eng banners;
		// only 1, 2 and 3 have banners of their own.
		case 4:
			ANIMATION_DRAWABLE = R.drawable.text_ani_chi;
			INFO_TEXT_DRAWABLE = R.drawable.text_info_chi;
			BANNER_DRAWABLE = R.drawable.ts_banner_eng;
			M_RECT_BANNER_DRAWABLE = R.drawable.ts_rect_banner_eng;
			break;
		case 5:
			ANIMATION_DRAWABLE = R.drawable.text_ani_fra;
			INFO_TEXT_DRAWABLE = R.drawable.text_info_fra;
			BANNER_DRAWABLE = R.drawable.ts_banner_eng;
			M_RECT_BANNER_DRAWABLE = R.drawable.ts_rect_banner_eng;
			break;
		case 6:
			ANIMATION_DRAWABLE = R.drawable.text_ani_deu;
			INFO_TEXT_DRAWABLE = R.drawable.text_info_deu;
			BANNER_DRAWABLE = R.drawable.ts_banner_eng;
			M_RECT_BANNER_DRAWABLE = R.drawable.ts_rect_banner_eng;
			break;
		case 7:
			ANIMATION_DRAWABLE = R.drawable.text_ani_esp;
			INFO_TEXT_DRAWABLE = R.drawable.text_info_esp;
			BANNER_DRAWABLE = R.drawable.ts_banner_eng;
			M_RECT_BANNER_DRAWABLE = R.drawable.ts_rect_banner_eng;
			break;
		case 8:
			ANIMATION_DRAWABLE = R.drawable.text_ani_tha;
			INFO_TEXT_DRAWABLE = R.drawable.text_info_tha;
			BANNER_DRAWABLE = R.drawable.ts_banner_eng;
			M_RECT_BANNER_DRAWABLE = R.drawable.ts_rect_banner_eng;
			break;
		case 9:
			ANIMATION_DRAWABLE = R.drawable.text_ani_vnm;
			INFO_TEXT_DRAWABLE = R.drawable.text_info_vnm;
			BANNER_DRAWABLE = R.drawable.ts_banner_eng;
			M_RECT_BANNER_DRAWABLE = R.drawable.ts_rect_banner_eng;
			break;
		case 10:
			ANIMATION_DRAWABLE = R.drawable.text_ani_idn;
			INFO_TEXT_DRAWABLE = R.drawable.text_info_idn;
			BANNER_DRAWABLE = R.drawable.ts_banner_eng;
			M_RECT_BANNER_DRAWABLE = R.drawable.ts_rect_banner_eng;
			break;

		default:
			break;
		}
	}
	
}
