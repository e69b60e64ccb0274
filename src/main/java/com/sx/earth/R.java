package com.sx.earth;

public final class R {
	public static final class attr {
		public static final int cardBackgroundColor=0x7f010000;
		public static final int cardCornerRadius=0x7f010001;
		public static final int cardElevation=0x7f010002;
		public static final int cardMaxElevation=0x7f010003;
		public static final int cardPreventCornerOverlap=0x7f010005;
		public static final int cardUseCompatPadding=0x7f010004;
		public static final int contentPadding=0x7f010006;
		public static final int contentPaddingBottom=0x7f01000a;
		public static final int contentPaddingLeft=0x7f010007;
		public static final int contentPaddingRight=0x7f010008;
		public static final int contentPaddingTop=0x7f010009;
	}
	public static final class color {
		public static final int cardview_dark_background=0x7f050000;
		public static final int cardview_light_background=0x7f050001;
		public static final int cardview_shadow_end_color=0x7f050002;
		public static final int cardview_shadow_start_color=0x7f050003;
	}
	public static final class dimen {
		public static final int cardview_compat_inset_shadow=0x7f060000;
		public static final int cardview_default_elevation=0x7f060001;
		public static final int cardview_default_radius=0x7f060002;
	}
	public static final class drawable {
		public static final int alipay=0x7f020000;
		public static final int bmob_update_btn_check_off_focused_holo_light=0x7f020001;
		public static final int bmob_update_btn_check_off_holo_light=0x7f020002;
		public static final int bmob_update_btn_check_off_pressed_holo_light=0x7f020003;
		public static final int bmob_update_btn_check_on_focused_holo_light=0x7f020004;
		public static final int bmob_update_btn_check_on_holo_light=0x7f020005;
		public static final int bmob_update_btn_check_on_pressed_holo_light=0x7f020006;
		public static final int bmob_update_button_cancel_bg_focused=0x7f020007;
		public static final int bmob_update_button_cancel_bg_normal=0x7f020008;
		public static final int bmob_update_button_cancel_bg_selector=0x7f020009;
		public static final int bmob_update_button_cancel_bg_tap=0x7f02000a;
		public static final int bmob_update_button_check_selector=0x7f02000b;
		public static final int bmob_update_button_close_bg_selector=0x7f02000c;
		public static final int bmob_update_button_ok_bg_focused=0x7f02000d;
		public static final int bmob_update_button_ok_bg_normal=0x7f02000e;
		public static final int bmob_update_button_ok_bg_selector=0x7f02000f;
		public static final int bmob_update_button_ok_bg_tap=0x7f020010;
		public static final int bmob_update_close_bg_normal=0x7f020011;
		public static final int bmob_update_close_bg_tap=0x7f020012;
		public static final int bmob_update_dialog_bg=0x7f020013;
		public static final int bmob_update_wifi_disable=0x7f020014;
		public static final int button_pass=0x7f020015;
		public static final int ic_launcher=0x7f020016;
		public static final int icon_about=0x7f020017;
		public static final int icon_back=0x7f020018;
		public static final int icon_earth=0x7f020019;
		public static final int icon_go=0x7f02001a;
		public static final int icon_gou=0x7f02001b;
		public static final int icon_money=0x7f02001c;
		public static final int icon_set=0x7f02001d;
		public static final int icon_the_earth=0x7f02001e;
		public static final int icon_white_back=0x7f02001f;
		public static final int netease=0x7f020020;
		public static final int wechat=0x7f020021;
		public static final int white=0x7f020022;
	}
	public static final class id {
		public static final int aboutImageViewBack=0x7f090001;
		public static final int aboutLinearLayoutDeveloper=0x7f090002;
		public static final int aboutLinearLayoutIcon=0x7f090008;
		public static final int aboutLinearLayoutImageFY4=0x7f090007;
		public static final int aboutLinearLayoutImageXRK=0x7f090006;
		public static final int aboutLinearLayoutList=0x7f090004;
		public static final int aboutLinearLayoutOkHttp=0x7f090005;
		public static final int aboutLinearLayoutTitle=0x7f090000;
		public static final int advertButtonPass=0x7f09000c;
		public static final int advertLinearLayoutTitle=0x7f090009;
		public static final int advertTextViewApp=0x7f09000a;
		public static final int bmob_update_content=0x7f09000f;
		public static final int bmob_update_id_cancel=0x7f090012;
		public static final int bmob_update_id_check=0x7f090010;
		public static final int bmob_update_id_close=0x7f09000e;
		public static final int bmob_update_id_ignore=0x7f090013;
		public static final int bmob_update_id_ok=0x7f090011;
		public static final int bmob_update_wifi_indicator=0x7f09000d;
		public static final int customEditTextTime=0x7f090020;
		public static final int customImageViewBack=0x7f090015;
		public static final int customImageViewWDown=0x7f09001b;
		public static final int customImageViewWUp=0x7f090019;
		public static final int customLinearLayoutBig=0x7f090022;
		public static final int customLinearLayoutClear=0x7f09001c;
		public static final int customLinearLayoutTime=0x7f09001f;
		public static final int customLinearLayoutWhere=0x7f090018;
		public static final int customRelativeLayoutOffLine=0x7f090017;
		public static final int customRelativeLayoutTitle=0x7f090014;
		public static final int customSeekBarBigNum=0x7f090024;
		public static final int customTextViewBig=0x7f090023;
		public static final int customTextViewDay=0x7f090025;
		public static final int customTextViewFY4=0x7f09001e;
		public static final int customTextViewMouth=0x7f090026;
		public static final int customTextViewMsg=0x7f090021;
		public static final int customTextViewNext=0x7f090016;
		public static final int customTextViewWhere=0x7f09001a;
		public static final int customTextViewXRK=0x7f09001d;
		public static final int earthImageViewBack=0x7f09002b;
		public static final int earthImageViewEarth=0x7f090029;
		public static final int earthProgressBarLoad=0x7f090028;
		public static final int earthRelativeLayout=0x7f090027;
		public static final int earthTextViewError=0x7f09002a;
		public static final int earthTextViewFY4=0x7f09002d;
		public static final int earthTextViewNowp=0x7f09002e;
		public static final int earthTextViewSave=0x7f09002f;
		public static final int earthTextViewXRK=0x7f09002c;
		public static final int itemlistviewTextViewMoney=0x7f090031;
		public static final int itemlistviewTextViewName=0x7f090030;
		public static final int mainImageViewEarth=0x7f090034;
		public static final int mainLinearLayoutAbout=0x7f09003c;
		public static final int mainLinearLayoutEarth=0x7f090039;
		public static final int mainLinearLayoutList=0x7f090038;
		public static final int mainLinearLayoutMoney=0x7f09003b;
		public static final int mainLinearLayoutSet=0x7f09003a;
		public static final int mainLinearLayoutTou=0x7f090035;
		public static final int mainRelativeLayoutTheEarth=0x7f090033;
		public static final int mainRelativeLayoutTitle=0x7f090032;
		public static final int mainTextViewContent=0x7f090037;
		public static final int mainTextViewMsg=0x7f09003d;
		public static final int mainTextViewTime=0x7f090003;
		public static final int mainTextViewTitle=0x7f090036;
		public static final int moneyButtonAlipay=0x7f090043;
		public static final int moneyButtonWeChat=0x7f090044;
		public static final int moneyEditTextMone=0x7f090040;
		public static final int moneyEditTextMtwo=0x7f090041;
		public static final int moneyEditTextName=0x7f090042;
		public static final int moneyImageViewBack=0x7f09003f;
		public static final int moneyRelativeLayoutTitle=0x7f09003e;
		public static final int moneylistImageViewBack=0x7f090046;
		public static final int moneylistListViewList=0x7f090048;
		public static final int moneylistRelativeLayoutTitle=0x7f090045;
		public static final int moneylistTextViewMoney=0x7f090047;
		public static final int offLineRelativeLayoutTitle=0x7f090049;
		public static final int offlineCardViewFast=0x7f09004c;
		public static final int offlineCardViewOffLine=0x7f09004b;
		public static final int offlineCardViewVideo=0x7f09004d;
		public static final int offlineImageViewBack=0x7f09004a;
		public static final int splash_container=0x7f09000b;
	}
	public static final class layout {
		public static final int about=0x7f030000;
		public static final int advert=0x7f030001;
		public static final int bmob_update_dialog=0x7f030002;
		public static final int custom=0x7f030003;
		public static final int earth=0x7f030004;
		public static final int item_listview=0x7f030005;
		public static final int main=0x7f030006;
		public static final int money=0x7f030007;
		public static final int money_list=0x7f030008;
		public static final int off_line=0x7f030009;
	}
	public static final class string {
		public static final int BMAppUpdate=0x7f080000;
		public static final int BMBreak_Network=0x7f080001;
		public static final int BMDialog_InstallAPK=0x7f080002;
		public static final int BMGprsCondition=0x7f080003;
		public static final int BMIgnore=0x7f080004;
		public static final int BMNewVersion=0x7f080005;
		public static final int BMNotNow=0x7f080006;
		public static final int BMTargetSize=0x7f080007;
		public static final int BMToast_IsUpdating=0x7f080008;
		public static final int BMUpdateCheck=0x7f080009;
		public static final int BMUpdateContent=0x7f08000a;
		public static final int BMUpdateNow=0x7f08000b;
		public static final int BMUpdateSize=0x7f08000c;
		public static final int BMUpdateTitle=0x7f08000d;
		public static final int ad_msg=0x7f08001e;
		public static final int app_name=0x7f08001c;
		public static final int app_version=0x7f08001d;
		public static final int bmob_common_action_cancel=0x7f08000e;
		public static final int bmob_common_action_continue=0x7f08000f;
		public static final int bmob_common_action_info_exist=0x7f080010;
		public static final int bmob_common_action_pause=0x7f080011;
		public static final int bmob_common_download_failed=0x7f080012;
		public static final int bmob_common_download_finish=0x7f080013;
		public static final int bmob_common_download_notification_prefix=0x7f080014;
		public static final int bmob_common_info_interrupt=0x7f080015;
		public static final int bmob_common_network_break_alert=0x7f080016;
		public static final int bmob_common_patch_finish=0x7f080017;
		public static final int bmob_common_pause_notification_prefix=0x7f080018;
		public static final int bmob_common_silent_download_finish=0x7f080019;
		public static final int bmob_common_start_download_notification=0x7f08001a;
		public static final int bmob_common_start_patch_notification=0x7f08001b;
	}
	public static final class style {
		public static final int AppTheme=0x7f070003;
		public static final int CardView=0x7f070000;
		public static final int CardView_Dark=0x7f070001;
		public static final int CardView_Light=0x7f070002;
	}
	public static final class xml {
		public static final int the_earth=0x7f040000;
		public static final int the_video=0x7f040001;
	}
	public static final class styleable {
		public static final int[] CardView={
			0x0101013f, 0x01010140, 0x7f010000, 0x7f010001,
			0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
			0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
			0x7f01000a
		};
		public static final int CardView_android_minWidth = 0;
		public static final int CardView_android_minHeight = 1;
		public static final int CardView_cardBackgroundColor = 2;
		public static final int CardView_cardCornerRadius = 3;
		public static final int CardView_cardElevation = 4;
		public static final int CardView_cardMaxElevation = 5;
		public static final int CardView_cardPreventCornerOverlap = 7;
		public static final int CardView_cardUseCompatPadding = 6;
		public static final int CardView_contentPadding = 8;
		public static final int CardView_contentPaddingBottom = 12;
		public static final int CardView_contentPaddingLeft = 9;
		public static final int CardView_contentPaddingRight = 10;
		public static final int CardView_contentPaddingTop = 11;
	}
}
