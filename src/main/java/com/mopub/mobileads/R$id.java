/*
 * Maps view and layout-element names to the int identifiers that Android view lookups such as
 * findViewById take, one public static final int per name. The class has no methods and no mutable
 * state; callers only read the constants, so no call order applies. Each field is a constant
 * variable, so the Java compiler copies its value into every class that reads it, and a changed
 * number reaches that class only after it is recompiled as well. The binary name
 * com.mopub.mobileads.R$id is the one a nested class id inside a class R would get, so the two
 * cannot exist in one package.
 */
package com.mopub.mobileads;

/**
 * Declared final, so no subclass can add or shadow names; it has no instance fields, so an
 * instance would carry no data of its own.
 */
public final class R$id {
    /**
     * Fields are not sorted by value: gridBtnZone (2131689672) comes just before inflatedStub
     * (2131689543). Look a value up by its name, because a field's position and its neighbours say
     * nothing about its number.
     */
    public static final int gridBtnZone=2131689672;
    public static final int inflatedStub=2131689543;
    public static final int adLayout=2131689667;
    /**
     * inactivead is 2131689539, far from activead at 2131689472. Every value in this class lies
     * between 2131689472 (activead) and 2131689815 (settings).
     */
    public static final int inactivead=2131689539;
    public static final int gridButtonLayout=2131689473;
    public static final int gridButtonPlaceholder=2131689474;
    public static final int cardMainLayout=2131689562;
    public static final int updateAppViewStub=2131689673;
    public static final int splashScreen=2131689696;
    /**
     * The browser controls take consecutive numbers even though they are declared apart:
     * browserBackButton 2131689549, browserForwardButton 2131689550, this field 2131689551 and
     * browserCloseButton 2131689552, then webView at 2131689553.
     */
    public static final int browserRefreshButton=2131689551;
    public static final int wardrobeButton=2131689482;
    public static final int relativeLayout1=2131689547;
    /**
     * grid, gridBackground, gridPicker, closeGridPicker, gridPickerPrev, gridPageNumber and
     * gridPickerNext hold 2131689499 to 2131689505 in that order. gridWebView, closeGridHtml and
     * the gridItem fields continue the run up to gridItemText at 2131689512.
     */
    public static final int grid=2131689499;
    public static final int facebookButton=2131689520;
    public static final int cardPostcardText=2131689564;
    public static final int background=2131689546;
    public static final int iapuButton=2131689537;
    public static final int videoGalleryThumbsUpImageButtonHover=2131689712;
    public static final int surfaceoverlay=2131689598;
    public static final int gridItemText=2131689512;
    public static final int browserForwardButton=2131689550;
    public static final int buyModeOnBg=2131689485;
    public static final int gcBelowCounterText=2131689483;
    public static final int gridButton=2131689475;
    /**
     * surface (2131689541) sits between topHalf at 2131689540 and stub at 2131689542, with
     * inflatedStub next at 2131689543. surfaceoverlay is at 2131689598, so similar names do not
     * imply nearby values.
     */
    public static final int surface=2131689541;
    public static final int linearLayout1=2131689548;
    public static final int videoGalleryNewButtonHover=2131689709;
    /**
     * The info fields run from infoDialog at 2131689513 to topLevel at 2131689538.
     * infoItemMainLayout, infoItemIcon, infoItemArrow and infoItemText take 2131689522 to
     * 2131689525, and the four infoItemInclude fields take 2131689529 to 2131689532.
     */
    public static final int infoItemArrow=2131689524;
    /**
     * app_icon is 2131689566, between notification (2131689565) and notification_text
     * (2131689567). Snake_case names share one class and one number space with the camelCase ones,
     * so the naming style has no effect on lookup.
     */
    public static final int app_icon=2131689566;
    public static final int infoViewFlipper=2131689527;
    public static final int wardrobeOffersItemDescription=2131689794;
    public static final int infoItemIncludeRecommend=2131689529;
    public static final int progress_indicator=2131689703;
    public static final int videoGalleryObjectThumbUpCount=2131689726;
    /**
     * The recorder menu fields span recorderMenuBackground at 2131689621 to
     * recorderMenuYouTubeUploadButton at 2131689664. Each panel keeps its own stretch: the
     * Facebook fields take 2131689647 to 2131689651, renRenWeb through
     * recorderMenuRenRenUploadButton take 2131689654 to 2131689659, and the YouTube username,
     * password, title, description and upload button take 2131689660 to 2131689664.
     */
    public static final int recorderMenuBackgroundFill=2131689622;
    public static final int scene=2131689665;
    public static final int buyModeOnText=2131689489;
    public static final int cardBackgroundImage=2131689563;
    public static final int notification_text=2131689567;
    public static final int videoGalleryNewButtonText=2131689710;
    public static final int gridPicker=2131689501;
    public static final int infoButtonsLayout=2131689516;
    public static final int childAndSettings=2131689534;
    public static final int recorderMenuAfterUploadIconsLayout=2131689639;
    public static final int recorderMenuYouTubeDescription=2131689663;
    public static final int wardrobeOffersItemTitle=2131689793;
    public static final int gridItemImageIconInstalled=2131689510;
    public static final int gcBuyListNoAdsInstructions=2131689740;
    public static final int videoGalleryTopButtonText=2131689707;
    /**
     * The video gallery fields run from videoButtonsLayout at 2131689704 to
     * videoGalleryObjectDuration at 2131689729. The per-video object fields start at
     * videoGalleryObjectThumbnail (2131689718) and include the rate-up, rate-down and report
     * buttons at 2131689721 to 2131689723.
     */
    public static final int videoGalleryObjectRateVideoLayout=2131689720;
    public static final int renRenWeb=2131689654;
    public static final int progress_text=2131689496;
    public static final int webView=2131689553;
    public static final int stub=2131689542;
    public static final int recorderMenuButtonPlay=2131689624;
    public static final int gridItemImage=2131689509;
    public static final int infoItemMainLayout=2131689522;
    /**
     * The main-screen buttons recorderCounterView, recorderCounterText, recorderButton,
     * videoSharingGalleryButton, wardrobeButtonWrapper, wardrobeButton and gcBelowCounterText hold
     * 2131689477 to 2131689483 in that order.
     */
    public static final int recorderCounterText=2131689478;
    public static final int closeGridHtml=2131689507;
    public static final int infoMainFlipView=2131689528;
    public static final int closeInterstitial=2131689580;
    public static final int notification=2131689565;
    /**
     * The o7ImageButton fields, the enabled set at 2131689568 to 2131689571 and the Disabled set
     * at 2131689572 to 2131689575, are followed by the o7ProgressBar fields at 2131689576 to
     * 2131689578.
     */
    public static final int o7ImageButtonLayout=2131689568;
    public static final int wardrobeFooterBackground=2131689804;
    /**
     * The promo fields run from promoBackground at 2131689609 to promoMenuButtonClose at
     * 2131689620. They include slide, the noadsSash pair at 2131689612 and 2131689613, and the
     * paid and free buttons.
     */
    public static final int promotextview=2131689611;
    public static final int wardrobeItemsEmptyView=2131689786;
    public static final int gridPickerNext=2131689505;
    public static final int wardrobeItemProgressBar=2131689812;
    public static final int updatedAppInflated=2131689674;
    public static final int status_text=2131689497;
    public static final int status_progress=2131689498;
    public static final int videoGalleryObjectAuthor=2131689728;
    public static final int wardrobeItemArrow=2131689754;
    public static final int promoBackground=2131689609;
    public static final int videoGalleryNewButton=2131689708;
    public static final int videoGalleryObjectTitle=2131689719;
    /**
     * cardViewPager (2131689600) opens a run that goes through postcardScene and the close, share,
     * previous and next card buttons to cardPostcardEditText at 2131689607. cardMainLayout,
     * cardBackgroundImage and cardPostcardText sit apart at 2131689562 to 2131689564.
     */
    public static final int cardViewPager=2131689600;
    public static final int promoPaidBtn=2131689616;
    public static final int status_icon=2131689495;
    public static final int cardPostcardEditText=2131689607;
    public static final int recorderMenuRenRenTitle=2131689656;
    /**
     * The buy-mode dialog fields take 2131689484 to 2131689489, and the child-mode-off fields
     * continue at 2131689490 to 2131689492. childModeCheckbox is separate, at 2131689535.
     */
    public static final int buyModeDialog=2131689484;
    public static final int wardrobeHeaderBackButton=2131689757;
    public static final int browserCloseButton=2131689552;
    public static final int promobutton=2131689615;
    public static final int sharingListTextShareToBitmap=2131689684;
    public static final int recorderMenuBackground=2131689621;
    public static final int videoGalleryThumbsUpImageButton=2131689711;
    public static final int wardrobeHeaderCurrencyTextYouHave=2131689761;
    /**
     * The news fields hold 2131689554 to 2131689561. ButtonNewsCancel (2131689558) and
     * ButtonNewsOK (2131689560) have TextView01 at 2131689559 between them, and TextView02 follows
     * at 2131689561.
     */
    public static final int ButtonNewsCancel=2131689558;
    public static final int wardrobeHeaderButtonGetMore=2131689763;
    public static final int ButtonNewsOK=2131689560;
    public static final int wardrobeHeaderText=2131689758;
    public static final int recorderMenuProgressInclude=2131689635;
    public static final int recorderMenuAfterUploadText=2131689643;
    public static final int gridPageNumber=2131689504;
    public static final int recorderMenuYouTubePassword=2131689661;
    public static final int videoGalleryObjectThumbUpIcon=2131689725;
    public static final int wardrobeItemButtonsLineInclude=2131689756;
    public static final int videoSharingGalleryButton=2131689480;
    public static final int twitterButton=2131689519;
    /**
     * The update-app panel takes 2131689698 to 2131689702 (background, inner layout, this text,
     * icon, new-update text). updateAppViewStub and updatedAppInflated sit in the main-scene
     * stretch at 2131689673 and 2131689674.
     */
    public static final int update_app_text_update_now=2131689700;
    public static final int gridItemImageLayout=2131689508;
    public static final int videoGalleryTopButtonHover=2131689706;
    public static final int recorderMenuFacebookCommentTextField=2131689650;
    public static final int recorderMenuFacebookUploadButton=2131689651;
    public static final int recorderMenuAfterUploadIconRenRen=2131689642;
    public static final int renRenImageWeb=2131689693;
    public static final int wardrobePreviewItemImage=2131689765;
    public static final int recorderMenuTextShareToBitmap=2131689626;
    public static final int infoBg=2131689514;
    public static final int infoItemText=2131689525;
    public static final int theVideoView=2131689666;
    public static final int buyModeOnCheckbox=2131689488;
    public static final int closeNewsHtml=2131689556;
    public static final int wardrobeItemYouHaveGCLine=2131689767;
    public static final int wardrobeBuyGcItemCaption=2131689748;
    public static final int promoFreeBtnText=2131689619;
    public static final int noadsSashImg=2131689612;
    public static final int wardrobeItemsList=2131689787;
    public static final int infoRecommendMainLayout=2131689533;
    public static final int recorderMenuButtonClose=2131689636;
    public static final int offersButtonClose=2131689583;
    /**
     * activead, gridButtonLayout, gridButtonPlaceholder and gridButton take 2131689472 to
     * 2131689475 in a row, while gridBtnZone is at 2131689672.
     */
    public static final int activead=2131689472;
    public static final int gridItemImageIconSend=2131689511;
    public static final int wardrobeItemIcon=2131689752;
    public static final int closeGridPicker=2131689502;
    public static final int previewGift=2131689545;
    public static final int recorderMenuYouTubeTitle=2131689662;
    public static final int gridBackground=2131689500;
    public static final int myVideoList=2131689716;
    public static final int recorderMenuButtonsScrollView=2131689627;
    public static final int promoMenuButtonClose=2131689620;
    public static final int wardrobeItemButtonsLineShareButton=2131689781;
    public static final int wardrobeItemPriceLayout=2131689771;
    public static final int promobtns=2131689614;
    public static final int slide=2131689610;
    public static final int videoGalleryCloseButton=2131689713;
    public static final int o7ProgressBarIndeterminateProgressBar=2131689578;
    public static final int wardrobeItemBuyForText=2131689772;
    public static final int gridPickerPrev=2131689503;
    /**
     * The offers screen uses 2131689581 to 2131689597, with its empty-view downloading, progress
     * bar and text fields at 2131689585 to 2131689587. The wardrobe offers fields follow the same
     * pattern at 2131689789 to 2131689802, with their own empty-view trio at 2131689799 to
     * 2131689801.
     */
    public static final int offersListViewEmptyViewDownloading=2131689585;
    public static final int recorderMenuFacebookComment=2131689648;
    public static final int wardrobeItemsListInclude=2131689732;
    public static final int icon_layout=2131689494;
    public static final int recorderMenuYouTubeInclude=2131689631;
    public static final int recorderMenuYouTubeUsername=2131689660;
    public static final int childModeOffText=2131689491;
    /**
     * wardrobeCategoryHeaderInclude is 2131689750. The wardrobe container fields
     * wardrobeCategoryViewFlipper through wardrobeXlargeHeaderInclude take 2131689730 to
     * 2131689738.
     */
    public static final int wardrobeCategoryHeaderInclude=2131689750;
    public static final int wardrobeImageSharingInclude=2131689734;
    public static final int recorderMenuButtonsLinearLayout=2131689628;
    public static final int gridWebView=2131689506;
    public static final int recorderMenuYouTubeUploadButton=2131689664;
    public static final int wardrobeItemPriceLine=2131689770;
    public static final int wardrobeItemButtonNextItem=2131689807;
    public static final int childModeOffCheckbox=2131689492;
    public static final int wardrobeItemButtonPreviousItem=2131689806;
    public static final int wardrobeCategoryViewFlipper=2131689730;
    /**
     * wardrobeBuyGCList is 2131689743, after wardrobeBuyGCEmptyView (2131689742) and before the
     * item fields at 2131689744 to 2131689748. The number 2131689741 in between belongs to
     * wardrobeOffersHeaderDescriptionTextView, so one feature's IDs are not always an unbroken
     * stretch.
     */
    public static final int wardrobeBuyGCList=2131689743;
    public static final int videoGalleryObjectViewsCount=2131689727;
    public static final int wardrobeItemFooterTextCategorySize=2131689809;
    public static final int videoGalleryTopButton=2131689705;
    public static final int wardrobeHeaderCurrencyLayout=2131689759;
    public static final int wardrobeCategoryList=2131689749;
    public static final int recorderMenuRenRenDescription=2131689657;
    public static final int sharingListScrollView=2131689685;
    public static final int wardrobeHeaderCurrencyStatus=2131689760;
    public static final int recorderMenuFacebookCommentText=2131689649;
    /**
     * The wardrobe header fields run from wardrobeHeaderBackButton at 2131689757 to this close
     * button at 2131689764.
     */
    public static final int wardrobeHeaderCloseButton=2131689764;
    public static final int buyModeOnCheckboxHolder=2131689487;
    public static final int newVideoList=2131689715;
    public static final int stopbtn=2131689599;
    public static final int offersListViewEmptyViewProgressBar=2131689586;
    public static final int infoTeaseButton=2131689476;
    public static final int buttonPostcard=2131689676;
    public static final int childModeDialog=2131689490;
    public static final int recorderMenuAfterUploadInclude=2131689634;
    public static final int sharingListButtonsList=2131689686;
    public static final int offersView=2131689581;
    public static final int recorderMenuSDCardInclude=2131689629;
    public static final int recorderMenuProgressIcon=2131689652;
    public static final int infoWeb=2131689515;
    /**
     * topLeftZone is 2131689669 in the main-scene stretch that runs from scene at 2131689665
     * through theVideoView, adLayout, buttonBuy, the button zones, buttonVideo and buttonPostcard
     * to sharingIconsItemTextView at 2131689679.
     */
    public static final int topLeftZone=2131689669;
    public static final int wardrobeItemIconProgressBar=2131689753;
    public static final int wardrobeItemsHeaderInclude=2131689788;
    public static final int recorderMenuRenRenInclude=2131689632;
    public static final int recorderMenuMainMenu=2131689623;
    public static final int videoGalleryThumbnailProgressBar=2131689717;
    public static final int videoButtonsLayout=2131689704;
    public static final int wardrobeItemInfoLayout=2131689813;
    public static final int infoClose=2131689521;
    public static final int postcardScene=2131689601;
    public static final int offersItemPromoImageFrame=2131689593;
    public static final int mailButton=2131689518;
    public static final int topHalf=2131689540;
    public static final int recorderMenuProgressProgressBar=2131689653;
    public static final int wardrobeOffersItemPoints=2131689797;
    public static final int wardrobeOffersItemEarnView=2131689795;
    public static final int cardScrollView=2131689606;
    public static final int sharingIconsView=2131689677;
    public static final int infoItemIncludeSubscribe=2131689530;
    public static final int interstitialWebView=2131689579;
    public static final int sharingListBackgroundFill=2131689683;
    public static final int offersListView=2131689588;
    public static final int offersHeaderDescriptionTextView=2131689584;
    public static final int offersItemEarnView=2131689596;
    public static final int wardrobeOffersInclude=2131689736;
    public static final int sharingListStatusInvite=2131689691;
    public static final int recorderCounterView=2131689477;
    public static final int recorderMenuRenRenBecomeFan=2131689658;
    public static final int infoItemIncludeHowToPlay=2131689532;
    public static final int recorderMenuRenRenUploadButton=2131689659;
    public static final int promoFreeBtn=2131689618;
    public static final int buttonBuy=2131689670;
    public static final int wardrobeItemYouHaveGCPrice=2131689769;
    public static final int topLevel=2131689538;
    public static final int recorderMenuRingtoneInclude=2131689633;
    public static final int offersItemDescription=2131689595;
    public static final int recorderMenuAfterUploadTextShareLinkBitmap=2131689644;
    public static final int videoGalleryObjectButtonRateDown=2131689722;
    public static final int wardrobeOffersItemBackgroud=2131689789;
    public static final int softViewPlaceholder=2131689694;
    public static final int infoItemIncludeBecomeAFan=2131689531;
    public static final int wardrobeOffersItemPromoImageFrame=2131689792;
    public static final int wardrobeBuyGcItemGetCoins=2131689747;
    public static final int browserBackButton=2131689549;
    public static final int wardrobeItemPrice=2131689773;
    /**
     * The wardrobe item button line takes 2131689774 to 2131689785, from the download button
     * through the error layout, error text, retry, update, line, recycle, share and progress bar
     * to the on/off buttons. wardrobeItemButtonsLineLine at 2131689766 and the Include field at
     * 2131689756 lie outside that run.
     */
    public static final int wardrobeItemButtonsLineUpdateButton=2131689778;
    public static final int wardrobeItemBackground=2131689751;
    public static final int offersItemPromoImage=2131689592;
    public static final int wardrobeItemViewPager=2131689803;
    public static final int wardrobeOffersHeaderDescriptionTextView=2131689741;
    public static final int videoGalleryObjectThumbnail=2131689718;
    public static final int recorderMenuAfterUploadIconFacebook=2131689641;
    public static final int sharingListBackground=2131689680;
    public static final int infoDialog=2131689513;
    public static final int wardrobeItemFooterLayout=2131689805;
    public static final int wardrobeItemPreviewInclude=2131689733;
    public static final int offersItemBackgroud=2131689590;
    /**
     * The sharing list fields take 2131689680 to 2131689692. renRenImageWeb, softViewPlaceholder
     * and the splash trio follow at 2131689693 to 2131689697.
     */
    public static final int sharingListMainView=2131689682;
    public static final int recorderButton=2131689479;
    public static final int o7ImageButtonTextDisabled=2131689575;
    public static final int offers_header_title_image=2131689582;
    public static final int wardrobeXlargeHeaderInclude=2131689738;
    public static final int wardrobeXlargeMainView=2131689737;
    public static final int offersListViewEmptyViewText=2131689587;
    public static final int videoGalleryObjectDuration=2131689729;
    public static final int infoItemIcon=2131689523;
    public static final int wardrobeOffersItemMainLayout=2131689790;
    public static final int premium=2131689608;
    public static final int infoAndGridBtnZone=2131689671;
    public static final int wardrobeOffersListViewEmptyViewProgressBar=2131689800;
    public static final int sharingListStatusIcon=2131689688;
    public static final int offersItemTitle=2131689594;
    public static final int wardrobeOffersItemEarnText=2131689796;
    public static final int promobutton2=2131689617;
    public static final int videoGalleryObjectDescription=2131689724;
    public static final int wardrobeItemButtonsLine=2131689779;
    public static final int wardrobeOffersItemPromoImage=2131689791;
    public static final int wardrobeOffersListViewEmptyViewDownloading=2131689799;
    public static final int cardButtonNext=2131689605;
    public static final int cardButtonPrevious=2131689604;
    public static final int cardButtonShare=2131689603;
    public static final int recorderMenuFacebookIcon=2131689647;
    public static final int cardButtonClose=2131689602;
    public static final int update_app_background=2131689698;
    public static final int update_app_inner_layout=2131689699;
    public static final int update_app_icon=2131689701;
    public static final int update_app_text_new_update_available=2131689702;
    public static final int ImageNews=2131689557;
    public static final int TextView01=2131689559;
    public static final int TextView02=2131689561;
    public static final int buttonVideo=2131689675;
    public static final int buyModeOnIcon=2131689486;
    public static final int childModeCheckbox=2131689535;
    public static final int downloadProgressNotification=2131689493;
    public static final int infoBackground=2131689526;
    public static final int mainContent=2131689544;
    public static final int moreSettingsButton=2131689536;
    public static final int newsBackground=2131689554;
    public static final int newsWebViewPlaceholder=2131689555;
    public static final int noadsSashText=2131689613;
    public static final int o7ImageButton=2131689569;
    public static final int o7ImageButtonDisabled=2131689573;
    public static final int o7ImageButtonIcon=2131689570;
    public static final int o7ImageButtonIconDisabled=2131689574;
    public static final int o7ImageButtonLayoutDisabled=2131689572;
    public static final int o7ImageButtonText=2131689571;
    public static final int o7ProgressBarImage=2131689577;
    public static final int o7ProgressBarText=2131689576;
    public static final int offersBackground=2131689589;
    public static final int offersItemMainLayout=2131689591;
    public static final int offersItemPoints=2131689597;
    public static final int recorderMenuAfterUploadButtonsLinearLayout=2131689646;
    public static final int recorderMenuAfterUploadButtonsScrollView=2131689645;
    public static final int recorderMenuAfterUploadIconYouTube=2131689640;
    public static final int recorderMenuButtonsLinearLayoutLeft=2131689637;
    public static final int recorderMenuButtonsLinearLayoutRight=2131689638;
    public static final int recorderMenuFacebookInclude=2131689630;
    public static final int recorderMenuPlayBtnText=2131689625;
    public static final int renRenForm=2131689655;
    /**
     * R$menu also has a field named settings; the two live in different classes and hold different
     * numbers, so the class qualifier decides which one is read.
     */
    public static final int settings=2131689815;
    public static final int settingsButton=2131689517;
    public static final int sharingIconsItemIcon=2131689678;
    public static final int sharingIconsItemTextView=2131689679;
    public static final int sharingListButtonClose=2131689687;
    public static final int sharingListStatusIndeterminateProgressBar=2131689690;
    public static final int sharingListStatusInviteButton=2131689692;
    public static final int sharingListStatusText=2131689689;
    public static final int sharingListStatusViewInclude=2131689681;
    public static final int splash=2131689695;
    public static final int splashView=2131689697;
    public static final int topLeftZoneWrapper=2131689668;
    public static final int topVideoList=2131689714;
    public static final int videoGalleryObjectButtonRateUp=2131689721;
    public static final int videoGalleryObjectButtonReport=2131689723;
    public static final int wardrobeButtonWrapper=2131689481;
    public static final int wardrobeBuyGCEmptyView=2131689742;
    public static final int wardrobeBuyGCHeaderInclude=2131689739;
    public static final int wardrobeBuyGCInclude=2131689735;
    public static final int wardrobeBuyGcItemBackground=2131689744;
    public static final int wardrobeBuyGcItemIcon=2131689745;
    public static final int wardrobeBuyGcItemPrice=2131689746;
    public static final int wardrobeCategoriesListInclude=2131689731;
    public static final int wardrobeHeaderCurrencyTextCurrentAmount=2131689762;
    public static final int wardrobeItemButtonsLineDownloadButton=2131689774;
    public static final int wardrobeItemButtonsLineErrorLayout=2131689775;
    public static final int wardrobeItemButtonsLineErrorRetryButton=2131689777;
    public static final int wardrobeItemButtonsLineErrorText=2131689776;
    public static final int wardrobeItemButtonsLineLine=2131689766;
    public static final int wardrobeItemButtonsLineOffButton=2131689785;
    public static final int wardrobeItemButtonsLineOnButton=2131689784;
    public static final int wardrobeItemButtonsLineOnOffButtonsLayout=2131689783;
    public static final int wardrobeItemButtonsLineProgressBar=2131689782;
    public static final int wardrobeItemButtonsLineRecycleButton=2131689780;
    /**
     * The wardrobe item footer fields take 2131689804 to 2131689809. The preview header, image,
     * progress bar, info layout and info text follow at 2131689810 to 2131689814.
     */
    public static final int wardrobeItemFooterTextCurrentIndex=2131689808;
    public static final int wardrobeItemImage=2131689811;
    public static final int wardrobeItemInfoText=2131689814;
    public static final int wardrobeItemPreviewHeaderInclude=2131689810;
    public static final int wardrobeItemText=2131689755;
    public static final int wardrobeItemYouHaveGCLayout=2131689768;
    public static final int wardrobeOffersHeaderInclude=2131689798;
    public static final int wardrobeOffersListView=2131689802;
    public static final int wardrobeOffersListViewEmptyViewText=2131689801;
};
