package com.pelvelor.android;

public final class R {
    public static final class anim {
        public static final int alpha=0x7f040000;
        public static final int cycle=0x7f040001;
        public static final int fade=0x7f040002;
        public static final int grow_from_bottom=0x7f040003;
        public static final int layout_animation_down_slide=0x7f040004;
        public static final int shrink_from_bottom=0x7f040005;
        public static final int slide_down=0x7f040006;
        public static final int slide_top_to_bottom=0x7f040007;
        public static final int wave_scale=0x7f040008;
    }
    public static final class attr {
        public static final int dragndrop_background=0x7f010003;
        public static final int expanded_height=0x7f010001;
        public static final int grabber=0x7f010002;
        public static final int normal_height=0x7f010000;
        public static final int remove_mode=0x7f010004;
    }
    public static final class color {
        public static final int solid_blue=0x7f060001;
        public static final int solid_green=0x7f060002;
        public static final int solid_red=0x7f060000;
        public static final int solid_yellow=0x7f060003;
        public static final int white=0x7f060004;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int alerts=0x7f020001;
        public static final int audio=0x7f020002;
        public static final int blue=0x7f020027;
        public static final int cb_selector1=0x7f020003;
        public static final int cb_selector2=0x7f020004;
        public static final int chk1=0x7f020005;
        public static final int chk2=0x7f020006;
        public static final int chk3=0x7f020007;
        public static final int chk4=0x7f020008;
        public static final int custom_button=0x7f020009;
        public static final int down=0x7f02000a;
        public static final int dropdown1=0x7f02000b;
        public static final int econ_calendar=0x7f02000c;
        public static final int email=0x7f02000d;
        public static final int grabber=0x7f02000e;
        public static final int gradient_blackwhite=0x7f02000f;
        public static final int gradient_blue=0x7f020010;
        public static final int gradient_green=0x7f020011;
        public static final int gradient_red=0x7f020012;
        public static final int gradient_transparent=0x7f020013;
        public static final int green=0x7f020028;
        public static final int icon=0x7f020014;
        public static final int info=0x7f020015;
        public static final int insurance=0x7f020016;
        public static final int ipo=0x7f020017;
        public static final int isselected=0x7f020018;
        public static final int logoff=0x7f020019;
        public static final int market_info=0x7f02001a;
        public static final int market_watch=0x7f02001b;
        public static final int mutual_fund=0x7f02001c;
        public static final int mvm=0x7f02001d;
        public static final int notselected=0x7f02001e;
        public static final int point_bar=0x7f02001f;
        public static final int portfolio=0x7f020020;
        public static final int profiles=0x7f020021;
        public static final int red=0x7f020026;
        public static final int screen_background_black=0x7f02002b;
        public static final int settings=0x7f020022;
        public static final int ticker_news=0x7f020023;
        public static final int tickerlogo=0x7f020024;
        public static final int translucent_background=0x7f02002c;
        public static final int transparent_background=0x7f02002d;
        public static final int up=0x7f020025;
        public static final int white=0x7f02002a;
        public static final int yellow=0x7f020029;
    }
    public static final class id {
        public static final int Acttv=0x7f050033;
        public static final int Foretv=0x7f050035;
        public static final int Logo=0x7f05005e;
        public static final int NewPassword=0x7f050063;
        public static final int Password=0x7f050061;
        public static final int Prevtv=0x7f050037;
        public static final int Rate_1=0x7f05010f;
        public static final int Rate_2=0x7f050110;
        public static final int Rate_3=0x7f050111;
        public static final int Rate_4=0x7f050112;
        public static final int Rate_5=0x7f050113;
        public static final int Rate_6=0x7f050114;
        public static final int UserId=0x7f05005f;
        public static final int about_imageview_productlogo=0x7f050004;
        public static final int about_imgvw_tickerlogo=0x7f050009;
        public static final int about_scrollview=0x7f050003;
        public static final int about_txtversion=0x7f050005;
        public static final int about_txtvw_link=0x7f050007;
        public static final int about_txtvw_productinfo=0x7f050006;
        public static final int about_updatebtn=0x7f050008;
        public static final int addscrip_nearnextfar_layout=0x7f050010;
        public static final int addscrip_portfolio_btn=0x7f05000f;
        public static final int addscrips_exch_btn=0x7f05000b;
        public static final int addscrips_go_btn=0x7f05000a;
        public static final int addscrips_inst_btn=0x7f05000c;
        public static final int addscrips_nearnextfar_btn=0x7f050011;
        public static final int addscrips_pg_btn=0x7f050012;
        public static final int addscrips_profile_btn=0x7f05000e;
        public static final int alerthistory_listview=0x7f050013;
        public static final int alerts_btnHistory=0x7f050015;
        public static final int alerts_footer=0x7f050014;
        public static final int alerts_listview=0x7f050016;
        public static final int bse30List=0x7f05001b;
        public static final int bse30_change=0x7f05001f;
        public static final int bse30_details=0x7f050020;
        public static final int bse30_ltp=0x7f05001e;
        public static final int bse30_risefall_image=0x7f05001c;
        public static final int bse30_scripname=0x7f05001d;
        public static final int btm_Cntry_ll=0x7f05002a;
        public static final int btm_Pg_ll=0x7f05002c;
        public static final int btnLoginChangePassword=0x7f050068;
        public static final int btnLoginOK=0x7f050067;
        public static final int btnSave=0x7f05003b;
        public static final int btn_profiles=0x7f0500ed;
        public static final int btntrans=0x7f0500ce;
        public static final int buysell=0x7f0500e3;
        public static final int checkBox1=0x7f0500d0;
        public static final int checkBox2=0x7f0500d1;
        public static final int chk_listview_row_name=0x7f050024;
        public static final int chk_listview_select_image=0x7f050025;
        public static final int chkbxSave=0x7f050065;
        public static final int eco_footer=0x7f050029;
        public static final int eco_listview2=0x7f050028;
        public static final int ecodata2_row_ActualVal=0x7f050034;
        public static final int ecodata2_row_Countryname=0x7f050031;
        public static final int ecodata2_row_Date=0x7f050030;
        public static final int ecodata2_row_Eventname=0x7f050032;
        public static final int ecodata2_row_ForecastVal=0x7f050036;
        public static final int ecodata2_row_PrevVal=0x7f050038;
        public static final int ecodata_country_btn=0x7f05002b;
        public static final int ecodata_font_btn=0x7f05002e;
        public static final int ecodata_frequency_btn=0x7f05002d;
        public static final int ecodata_pg_btn=0x7f05002f;
        public static final int edttxt1=0x7f050022;
        public static final int edttxt2=0x7f05009f;
        public static final int fling=0x7f050001;
        public static final int fontsettings_reset_btn=0x7f05003e;
        public static final int fontsettings_save_btn=0x7f05003f;
        public static final int fontsettings_seekbar=0x7f05003d;
        public static final int fontsettings_tv=0x7f05003c;
        public static final int header_bse30=0x7f050017;
        public static final int header_bse30_change=0x7f05001a;
        public static final int header_bse30_ltp=0x7f050019;
        public static final int header_bse30_scripname=0x7f050018;
        public static final int header_multilevelinfo_change=0x7f050099;
        public static final int header_multilevelinfo_ltp=0x7f050098;
        public static final int header_multilevelinfo_scripname=0x7f050097;
        public static final int header_volumeinfo=0x7f050128;
        public static final int header_volumeinfo_change=0x7f05012b;
        public static final int header_volumeinfo_ltp=0x7f05012a;
        public static final int header_volumeinfo_scripname=0x7f050129;
        public static final int icon=0x7f050039;
        public static final int indicator_dialog_btn_formula=0x7f050043;
        public static final int indicator_dialog_btn_ok=0x7f050050;
        public static final int indicator_dialog_formula_label=0x7f050042;
        public static final int indicator_dialog_formula_layout=0x7f050041;
        public static final int indicator_dialog_multiplier=0x7f050046;
        public static final int indicator_dialog_multiplier_label=0x7f050045;
        public static final int indicator_dialog_multiplier_layout=0x7f050044;
        public static final int indicator_dialog_percent=0x7f05004f;
        public static final int indicator_dialog_percent_label=0x7f05004e;
        public static final int indicator_dialog_percent_layout=0x7f05004d;
        public static final int indicator_dialog_period=0x7f05004c;
        public static final int indicator_dialog_period_label=0x7f05004b;
        public static final int indicator_dialog_period_layout=0x7f05004a;
        public static final int indicator_dialog_text3=0x7f050049;
        public static final int indicator_dialog_text3_label=0x7f050048;
        public static final int indicator_dialog_text3_layout=0x7f050047;
        public static final int insurance_Pg_button=0x7f050055;
        public static final int insurance_addtopms_button=0x7f050054;
        public static final int insurance_header=0x7f050051;
        public static final int insurance_listview=0x7f050052;
        public static final int insurance_search_button=0x7f050053;
        public static final int ipo_addtopms_button=0x7f05005a;
        public static final int ipo_btn_search=0x7f050059;
        public static final int ipo_btn_type=0x7f050058;
        public static final int ipo_header=0x7f050056;
        public static final int ipo_pg_button=0x7f05005b;
        public static final int ipolist=0x7f050057;
        public static final int label=0x7f05003a;
        public static final int list_row_details=0x7f05005d;
        public static final int list_row_name=0x7f05005c;
        public static final int listview_MarketInfo=0x7f050081;
        public static final int login_unified_chkbx=0x7f050066;
        public static final int mainmenu_grid=0x7f050069;
        public static final int marketdepth_atp=0x7f050073;
        public static final int marketdepth_close=0x7f050076;
        public static final int marketdepth_container=0x7f05006a;
        public static final int marketdepth_high=0x7f050077;
        public static final int marketdepth_layout1=0x7f05006b;
        public static final int marketdepth_layout2=0x7f05006c;
        public static final int marketdepth_listview=0x7f05006e;
        public static final int marketdepth_low=0x7f050078;
        public static final int marketdepth_ltp=0x7f050070;
        public static final int marketdepth_lut=0x7f05007b;
        public static final int marketdepth_netchange=0x7f050071;
        public static final int marketdepth_open=0x7f050075;
        public static final int marketdepth_open_interest=0x7f05007c;
        public static final int marketdepth_percentchg=0x7f050072;
        public static final int marketdepth_row_AP=0x7f05007f;
        public static final int marketdepth_row_AQ=0x7f050080;
        public static final int marketdepth_row_BP=0x7f05007e;
        public static final int marketdepth_row_BQ=0x7f05007d;
        public static final int marketdepth_scripname=0x7f05006d;
        public static final int marketdepth_taq=0x7f05007a;
        public static final int marketdepth_tbq=0x7f050079;
        public static final int marketdepth_value=0x7f050074;
        public static final int marketdepth_volume=0x7f05006f;
        public static final int marketwatch_add_btn=0x7f050084;
        public static final int marketwatch_font_btn=0x7f050086;
        public static final int marketwatch_footer=0x7f050082;
        public static final int marketwatch_index_listview=0x7f050088;
        public static final int marketwatch_index_row_chg=0x7f05008d;
        public static final int marketwatch_index_row_ltp=0x7f05008c;
        public static final int marketwatch_index_row_name=0x7f05008b;
        public static final int marketwatch_listview_header=0x7f050089;
        public static final int marketwatch_orientation_btn=0x7f050085;
        public static final int marketwatch_pg_btn=0x7f050087;
        public static final int marketwatch_profile_btn=0x7f050083;
        public static final int marketwatch_scrip_listview=0x7f05008a;
        public static final int marketwatch_scrip_row1_textcenter=0x7f050094;
        public static final int marketwatch_scrip_row1_textleft=0x7f050093;
        public static final int marketwatch_scrip_row1_textright=0x7f050095;
        public static final int marketwatch_scrip_row_arrow_image=0x7f05008e;
        public static final int marketwatch_scrip_row_name=0x7f05008f;
        public static final int marketwatch_scrip_row_textcenter=0x7f050091;
        public static final int marketwatch_scrip_row_textleft=0x7f050090;
        public static final int marketwatch_scrip_row_textright=0x7f050092;
        public static final int message=0x7f050040;
        public static final int multilevelinfo_header=0x7f050096;
        public static final int multilevelinfo_pg_btn=0x7f05009d;
        public static final int multilevelinfo_pg_label=0x7f05009c;
        public static final int multilevelinfo_type_btn=0x7f05009b;
        public static final int multilevelinfolist=0x7f05009a;
        public static final int none=0x7f050000;
        public static final int paritycalculator_add=0x7f0500a1;
        public static final int paritycalculator_bankcost=0x7f0500af;
        public static final int paritycalculator_bankcost_layout=0x7f0500ae;
        public static final int paritycalculator_basecontract_btn=0x7f0500a6;
        public static final int paritycalculator_cif=0x7f0500ab;
        public static final int paritycalculator_cif_layout=0x7f0500aa;
        public static final int paritycalculator_currencyoption_btn=0x7f0500a9;
        public static final int paritycalculator_currencyrate_txtvw=0x7f0500a8;
        public static final int paritycalculator_custduty=0x7f0500ad;
        public static final int paritycalculator_custduty_layout=0x7f0500ac;
        public static final int paritycalculator_fineness_btn=0x7f0500b1;
        public static final int paritycalculator_fineness_layout=0x7f0500b0;
        public static final int paritycalculator_footer=0x7f0500a0;
        public static final int paritycalculator_futurecontract_btn=0x7f0500a7;
        public static final int paritycalculator_records_txtvw=0x7f0500a4;
        public static final int paritycalculator_reset=0x7f0500a2;
        public static final int paritycalculator_symbol_btn=0x7f0500a5;
        public static final int paritycalculator_watch=0x7f0500a3;
        public static final int paritywatch_add=0x7f0500b3;
        public static final int paritywatch_footer=0x7f0500b2;
        public static final int paritywatch_items=0x7f0500b4;
        public static final int paritywatch_listview=0x7f0500b5;
        public static final int paritywatch_row_basecontract=0x7f0500b6;
        public static final int paritywatch_row_basecontractvalue=0x7f0500b7;
        public static final int paritywatch_row_futurecontract=0x7f0500b8;
        public static final int paritywatch_row_futurecontract_value=0x7f0500b9;
        public static final int paritywatch_row_parity=0x7f0500ba;
        public static final int paritywatch_row_parityvalue=0x7f0500bb;
        public static final int portfolio1List=0x7f0500bf;
        public static final int portfolio1_btnadd=0x7f0500c0;
        public static final int portfolio1_lbltotalvalue=0x7f0500c1;
        public static final int portfolio2List=0x7f0500c6;
        public static final int portfolioList=0x7f0500bc;
        public static final int portfolio_btnadd=0x7f0500bd;
        public static final int portfolio_entry_dialog1_cancel=0x7f0500d5;
        public static final int portfolio_entry_dialog1_layout=0x7f0500cf;
        public static final int portfolio_entry_dialog1_ok=0x7f0500d4;
        public static final int portfolio_entry_dialog1_price=0x7f0500d3;
        public static final int portfolio_entry_dialog1_qty=0x7f0500d2;
        public static final int portfolio_entry_dialog1_scripname=0x7f0500cd;
        public static final int portfolio_entry_dialog2=0x7f0500cc;
        public static final int portfolio_entry_dialog_layout=0x7f0500c8;
        public static final int portfolio_entry_dialog_ok=0x7f0500cb;
        public static final int portfolio_entry_dialog_price=0x7f0500ca;
        public static final int portfolio_entry_dialog_qty=0x7f0500c9;
        public static final int portfolio_entry_dialog_scripname=0x7f0500c7;
        public static final int portfolio_lbltotalvalue=0x7f0500be;
        public static final int portfolio_lv_BPrc=0x7f0500d7;
        public static final int portfolio_lv_BQty=0x7f0500d9;
        public static final int portfolio_lv_LTP=0x7f0500d8;
        public static final int portfolio_lv_ProfitLoss=0x7f0500da;
        public static final int portfolio_lv_Scripname=0x7f0500d6;
        public static final int portfolio_row1_ltp=0x7f0500e2;
        public static final int portfolio_row1_profitloss=0x7f0500e1;
        public static final int portfolio_row1_scripname=0x7f0500e0;
        public static final int portfolio_row_bprice=0x7f0500dd;
        public static final int portfolio_row_bqty=0x7f0500dc;
        public static final int portfolio_row_ltp=0x7f0500df;
        public static final int portfolio_row_profitloss=0x7f0500de;
        public static final int portfolio_row_scripname=0x7f0500db;
        public static final int portfolioscripname=0x7f0500c2;
        public static final int price=0x7f0500e5;
        public static final int profile_add_btn=0x7f0500e8;
        public static final int profile_bottom=0x7f0500e7;
        public static final int profile_default_btn=0x7f0500ec;
        public static final int profile_delete_btn=0x7f0500eb;
        public static final int profile_edit_btn=0x7f0500ea;
        public static final int profile_listview=0x7f05000d;
        public static final int profile_new_btn=0x7f0500e9;
        public static final int profiles_footer=0x7f0500e6;
        public static final int quantity=0x7f0500e4;
        public static final int search_scrip_dialog_code_editview=0x7f0500f5;
        public static final int search_scrip_dialog_code_layout=0x7f0500f4;
        public static final int search_scrip_dialog_exp_dt_editview=0x7f0500f7;
        public static final int search_scrip_dialog_expdt_layout=0x7f0500f6;
        public static final int search_scrip_dialog_opt_type_editview=0x7f0500fb;
        public static final int search_scrip_dialog_opttype_layout=0x7f0500fa;
        public static final int search_scrip_dialog_strikeprice_editview=0x7f0500f9;
        public static final int search_scrip_dialog_strkprc_layout=0x7f0500f8;
        public static final int search_scrip_dialog_symbol_editview=0x7f0500f3;
        public static final int search_scrip_dialog_symbol_layout=0x7f0500f2;
        public static final int search_scrip_dialog_type1_btn=0x7f0500ef;
        public static final int search_scrip_dialog_type1_layout=0x7f0500ee;
        public static final int search_scrip_dialog_type2_btn=0x7f0500f1;
        public static final int search_scrip_dialog_type2_layout=0x7f0500f0;
        public static final int setalert_btn_set=0x7f050104;
        public static final int setalert_dialog_alerttype=0x7f0500fd;
        public static final int setalert_dialog_direction=0x7f0500ff;
        public static final int setalert_dialog_price=0x7f050103;
        public static final int setalert_dialog_scripname=0x7f0500fc;
        public static final int setalert_rdbtn_LTP=0x7f0500fe;
        public static final int setalert_rdbtn_equalto=0x7f050102;
        public static final int setalert_rdbtn_greaterthan=0x7f050100;
        public static final int setalert_rdbtn_lesserthan=0x7f050101;
        public static final int settings__orientation_LTP=0x7f050109;
        public static final int settings__orientation_LUT=0x7f05010a;
        public static final int settings__orientation_askprice=0x7f050107;
        public static final int settings__orientation_askqty=0x7f050108;
        public static final int settings__orientation_bidqty=0x7f050106;
        public static final int settings__orientation_hign=0x7f05010c;
        public static final int settings__orientation_low=0x7f05010d;
        public static final int settings__orientation_open=0x7f05010b;
        public static final int settings_bse_index=0x7f050119;
        public static final int settings_btnorientation=0x7f050116;
        public static final int settings_btnsave=0x7f05011c;
        public static final int settings_btnsave1=0x7f050115;
        public static final int settings_mcx_index=0x7f050118;
        public static final int settings_mcxsx_index=0x7f05011b;
        public static final int settings_nse_index=0x7f05011a;
        public static final int settings_orientation_bidprice=0x7f050105;
        public static final int settings_orientation_netchg=0x7f05010e;
        public static final int settings_scripsnumber_txtfld=0x7f050117;
        public static final int slide=0x7f050002;
        public static final int static_chart_image=0x7f050120;
        public static final int staticchart_container=0x7f05011d;
        public static final int staticchart_layout1=0x7f05011e;
        public static final int staticchart_layout2=0x7f05011f;
        public static final int t1=0x7f0500c3;
        public static final int t2=0x7f0500c4;
        public static final int t3=0x7f0500c5;
        public static final int textView1=0x7f050026;
        public static final int textView11=0x7f050027;
        public static final int tickernews_headlinelist=0x7f050121;
        public static final int tickernews_row_headline=0x7f050122;
        public static final int tickernews_row_storyindicator=0x7f050123;
        public static final int tickernewsstory_scrollview=0x7f050124;
        public static final int txtNewPassword=0x7f050064;
        public static final int txtPassword=0x7f050062;
        public static final int txtTickerNewsHeadline=0x7f050125;
        public static final int txtTickerNewsStory=0x7f050126;
        public static final int txtUserId=0x7f050060;
        public static final int txtpromptmsg=0x7f050023;
        public static final int txtvw1=0x7f050021;
        public static final int txtvw2=0x7f05009e;
        public static final int versionupdater_updatebtn=0x7f050127;
        public static final int volumeinfo_exchg_btn=0x7f05012d;
        public static final int volumeinfo_inst_btn=0x7f05012e;
        public static final int volumeinfolist=0x7f05012c;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int addscrips=0x7f030001;
        public static final int alerthistory=0x7f030002;
        public static final int alerts=0x7f030003;
        public static final int bse30=0x7f030004;
        public static final int bse30_row=0x7f030005;
        public static final int create_new_profile_dialog=0x7f030006;
        public static final int custom_chklistview=0x7f030007;
        public static final int custom_list_view_row=0x7f030008;
        public static final int custom_listview=0x7f030009;
        public static final int ecodata2=0x7f03000a;
        public static final int ecodata2_listview=0x7f03000b;
        public static final int editlistview_row=0x7f03000c;
        public static final int editprofile=0x7f03000d;
        public static final int fontsettings=0x7f03000e;
        public static final int incoming_message_panel=0x7f03000f;
        public static final int incoming_message_view=0x7f030010;
        public static final int indicator_dialog=0x7f030011;
        public static final int insurance=0x7f030012;
        public static final int ipo=0x7f030013;
        public static final int listrow_detail=0x7f030014;
        public static final int login=0x7f030015;
        public static final int mainmenu=0x7f030016;
        public static final int marketdepth=0x7f030017;
        public static final int marketdepth_row=0x7f030018;
        public static final int marketinfo=0x7f030019;
        public static final int marketwatch=0x7f03001a;
        public static final int marketwatch_index_row=0x7f03001b;
        public static final int marketwatch_scrip_row=0x7f03001c;
        public static final int multilevelinfo=0x7f03001d;
        public static final int mutualfund_selection_dialog=0x7f03001e;
        public static final int nifty50=0x7f03001f;
        public static final int paritycalculator=0x7f030020;
        public static final int paritywatch=0x7f030021;
        public static final int paritywatch_row=0x7f030022;
        public static final int portfolio=0x7f030023;
        public static final int portfolio1=0x7f030024;
        public static final int portfolio_detail_dialog=0x7f030025;
        public static final int portfolio_entry_dialog=0x7f030026;
        public static final int portfolio_entry_dialog2=0x7f030027;
        public static final int portfolio_listview=0x7f030028;
        public static final int portfolio_row=0x7f030029;
        public static final int portfolio_row1=0x7f03002a;
        public static final int portfolio_row2=0x7f03002b;
        public static final int profiles=0x7f03002c;
        public static final int search_scrip_dialog=0x7f03002d;
        public static final int setalert_dialog=0x7f03002e;
        public static final int setting_orientation=0x7f03002f;
        public static final int settings=0x7f030030;
        public static final int static_chart=0x7f030031;
        public static final int tickernews=0x7f030032;
        public static final int tickernews_row=0x7f030033;
        public static final int tickernewsstory=0x7f030034;
        public static final int versionupdater=0x7f030035;
        public static final int volumeinfo=0x7f030036;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int combo_title=0x7f070003;
        public static final int down_triangle=0x7f070005;
        public static final int exchange_selection_title=0x7f070001;
        public static final int incoming_price_text=0x7f070004;
        public static final int inst_selection_title=0x7f070002;
    }
    public static final class styleable {
        /** Attributes that can be used with a EditListView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #EditListView_dragndrop_background com.pelvelor.android:dragndrop_background}</code></td><td></td></tr>
           <tr><td><code>{@link #EditListView_expanded_height com.pelvelor.android:expanded_height}</code></td><td></td></tr>
           <tr><td><code>{@link #EditListView_grabber com.pelvelor.android:grabber}</code></td><td></td></tr>
           <tr><td><code>{@link #EditListView_normal_height com.pelvelor.android:normal_height}</code></td><td></td></tr>
           <tr><td><code>{@link #EditListView_remove_mode com.pelvelor.android:remove_mode}</code></td><td></td></tr>
           </table>
           @see #EditListView_dragndrop_background
           @see #EditListView_expanded_height
           @see #EditListView_grabber
           @see #EditListView_normal_height
           @see #EditListView_remove_mode
         */
        public static final int[] EditListView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link com.pelvelor.android.R.attr#dragndrop_background}
          attribute's value can be found in the {@link #EditListView} array.

          @attr name com.pelvelor.android:dragndrop_background
        */
        public static final int EditListView_dragndrop_background = 3;
        /**
          <p>This symbol is the offset where the {@link com.pelvelor.android.R.attr#expanded_height}
          attribute's value can be found in the {@link #EditListView} array.

          @attr name com.pelvelor.android:expanded_height
        */
        public static final int EditListView_expanded_height = 1;
        /**
          <p>This symbol is the offset where the {@link com.pelvelor.android.R.attr#grabber}
          attribute's value can be found in the {@link #EditListView} array.

          @attr name com.pelvelor.android:grabber
        */
        public static final int EditListView_grabber = 2;
        /**
          <p>This symbol is the offset where the {@link com.pelvelor.android.R.attr#normal_height}
          attribute's value can be found in the {@link #EditListView} array.

          @attr name com.pelvelor.android:normal_height
        */
        public static final int EditListView_normal_height = 0;
        /**
          <p>This symbol is the offset where the {@link com.pelvelor.android.R.attr#remove_mode}
          attribute's value can be found in the {@link #EditListView} array.

          @attr name com.pelvelor.android:remove_mode
        */
        public static final int EditListView_remove_mode = 4;
    };
}
