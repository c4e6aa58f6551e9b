/*
 * Holds each message in three languages as an enum constant and picks one at call time from the
 * JVM default locale. Lookups go by constant name with case ignored, so a caller passes a key such
 * as "download_pending" to findByName, or to LocalizedStrings for a non-null result. Nothing is
 * cached: getText reads the locale on every call, so a change of default locale shows in the next
 * call.
 */
package com.zenlalio.android.app.update.localization;

import java.util.Locale;

/**
 * Localization text
 */
public enum LocalizedText {
    // Simplified Chinese text / Traditional Chinese text / English text
    download_sdcard_busy("SD 卡不可用", "", "SD card unavailable"),

    cannot_download("只能从“http”或“https”网址下载。", "", "Can only download \"http\" or \"https\" URLs."),
    download_pending("正在开始下载...", "", "Starting download"),

    weblink_loading("加载中...", "", "Loading..."),
    weblink_network_error1("亲,请在网络连接状态下点击通知消息!", "", "Please click on the notification message in active network state!"),
    weblink_network_error2("亲,现在网络还不给力哦!", "", "please check network state!"),
    weblink_click_link_network_error("亲,请在网络连接状态下点击该链接!", "", "Please click on link in active network state!"),

    type_tool("工具", "", "Tools"),
    /**
     * Two constants share this line; their order in the enum is also the order findByName scans
     * them.
     */
    type_gam("社交", "", "Games"), type_fun("娱乐", "", "Funs"),
    type_new("新闻", "", "News"),

    /**
     * loading repeats the Chinese text of weblink_loading, but each constant is looked up by its
     * own name, so changing one leaves the other as it is.
     */
    loading("加载中...", "", "loading..."), load_exception("网络异常，请检查网络", "", "network exception, please check network active"),
    more("•••更多", "", "...more"),
    grid_expand("更多", "", "more"),

    // APP download
    app_download_pause("暂停", "", "pause"),
    // APP install
    prompt_cert("温馨提示", "", "message"),
    prompt_cert_content("您原有的pkgname与新版本签名不一致,需要卸载后才能安装。是否立即卸载?", "", "Your original application pkgname with a new version of the signature is not consistent, need to uninstall before installation. Whether to immediately uninstall?"),
    prompt_cert_yes("是", "", "yes"),
    prompt_cert_no("否", "", "no"),

    // create short cut map
    create_shortcut_default_apk_name("快捷方式", "", "Shortcut"),

    // dowanload
    download_title_update("下载管理", "", "download manager"),

    clear_downloaded("清空已下载任务","","clear completed task"),

    installing("安装中","","installing"),

    installed("安装成功","","install completely"),

    install_prompt(" 安装成功,请点击启动","","install completely,please run"),
    installed_description("更多精彩期待您的体验", "", "Click it and get your next great UI experience"),

    download_installing("正在下载...", "", "downloading..."),
    downloading("正在下载", "", "downloading"),
    downloaded("已下载", "", "downloaded"),
    download_manager_title("下载管理", "", "download manager"),
    download_manager_again("重新下载", "", "download again"),
    download_manager_pause("暂停", "", "pause"),
    download_manager_going("继续", "", "resume"),
    download_manager_delete("删除", "", "delete"),
    download_manager_clear("清空", "", "clear"),
    download_stop_action("暂停", "", "stop"),
    download_resume_action("继续", "", "resume"),
    download_toast_downloading("正在下载中", "", "already downloading"),
    download_toast_loadqueue("已加入下载队列", "", "added to the download queue"),
    notification_downloading("正在下载", "", "downloading"),
    notification_downloaded("下载完成", "", "download complete"),
    notification_download_pause("下载已暂停", "", "download paused"),
    notification_download_cancel("下载已取消", "", "download cancelled"),
    notification_download_error("下载失败", "", "download failed"),

    download_alert_title("友情提示", "", "prompt"),
    download_alert_message("是否暂停下载？", "", "pause download?"),
    download_alert_positive("确定", "", "confirm"),
    download_alert_negative("取消", "", "cancel"),

    update_title("应用更新", "", "Apk update"),
    update_positive("立即体验", "", "Run right now"),
    update_negative("稍后再说", "", "See later"),

    /**
     * The OTA dialog and notification texts; the negative button has two variants, cancel and
     * delay.
     */
    ota_dlg_default_title("更新系统", "","Update System"),
    ota_dlg_default_msg_primary("Acme研发团队一直致力于提升用户体验，当前有最新的系统更新包可用，请升级体验。升级系统将会重启手机。", "","Acme developers are always dedicating to improve the user experience. New system update is ready for download. Please upgrade and experience it. System update will reboot your device."),
    ota_dlg_default_msg_secondary("提示：系统更新不会影响您的个人数据。", "","Prompt: Upgrade of the system will not affect your mobile phone data."),
    ota_dlg_default_positive_btn("立刻更新", "","OK"),
    ota_dlg_default_negative_cancel_btn("取消", "","Cancel"),
    ota_dlg_default_negative_delay_btn("稍后", "","Later"),
    ota_notification_default_content("系统升级提示将稍后弹出，您也可以点击此通知进行升级。", "","The system update prompt will popup later, you can also click this notification to update."),

    /**
     * The Chinese and English slots hold the same string, so every locale shows this text
     * unchanged.
     */
    action_settings("Settings", "", "Settings"),
    start("启动", "", "start"),

    /**
     * In these constants the English slot repeats the constant's own name rather than a translated
     * phrase.
     */
    getAppUseInfo("应用使用信息", "", "getAppUseInfo"),
    getAppChgInfo("安装卸载信息", "", "getAppChgInfo"),
    shutDown("关机处理", "", "shutDown"),
    uploadData("上报数据", "", "uploadData"),
    createUploadFile("生成上报文件", "", "createUploadFile"),
    getDeviceInfo("生成终端信息", "", "getDeviceInfo"),

    title("系统提示", "", "System Prompt"),
    default_content("应用安装成功，是否立即启动?", "", "APK installed succeed, start right now?"),
    content("安装成功，是否立即启动?", "", "installed succeed, start right now?"),
    btn_confirm("确定", "", "Confirm"),
    btn_cancel("取消", "", "Cancel"),

    /**
     * Messages for the checks on battery, cache storage and package verification that come before
     * a system update.
     */
    msg_power_not_enough("电量过低，请充足电量后再重新进行系统更新！", "", "Low power, please charging to update system again!"),
    msg_cache_storage_not_enough("系统空间不足，无法进行系统更新！", "", "System storage is not enough, can not update system!"),
    msg_package_verify_failed("系统更新包校验失败，无法进行系统更新！", "", "The update package verify failed, can not update system!"),

    title_about("关于", "",""),
    download_title("更新", "", "update"),
    menu_settings("设置", "", "recommend app"),
    push_dial_title("拨打电话", "", "recommend app"),
    menu_resresh("刷新", "", "recommend app");



    /**
     * Returned for a zh locale unless the country is TW and taiwanText is non-empty.
     */
    private String chineseText;
    /**
     * Every entry gives an empty Traditional Chinese string, so a zh-TW locale shows Simplified text.
     */
    private String taiwanText;
    /**
     * Returned for any language other than zh, including a locale whose language is empty.
     */
    private String englishText;

    /**
     * Enum constructors are implicitly private; the three fields are set only here, and no method
     * in the enum reassigns them.
     */
    private LocalizedText(String chineseText, String taiwanText, String englishText) {

        this.chineseText = chineseText;
        this.taiwanText = taiwanText;
        this.englishText = englishText;
    }

    /**
     *
     * <p>get localized text currently.</p>
     *
     * @return localized text
     */
    public String getText() {
        // Read on every call, so the result follows whatever the default locale is at that moment,
        // not the one at class load.
        Locale locale = Locale.getDefault();
        // Locale.getLanguage gives a lowercase code such as "zh"; getCountry gives an uppercase
        // region such as "TW", or "" when none is set.
        String lang = locale.getLanguage();
        String country = locale.getCountry();

        // Only the language decides between Chinese and English; for example zh-CN, zh-HK or a
        // bare "zh" all take the Chinese branch.
        if ("zh".equals(lang)) {
            // The isEmpty check makes a blank Traditional entry fall back to Simplified text; each
            // constant passes a string literal, so taiwanText is never null here.
            return "TW".equals(country) && !taiwanText.isEmpty() ? taiwanText : chineseText;
        }
        return englishText;
    }

    /**
     *
     * <p>find localized text which name equals input argument.</p>
     *
     * @param name the name of localized text description
     * @return localized text if found, else null
     */
    public static LocalizedText findByName(String name) {
        // values() returns a new array on each call, and the scan is linear, so the cost grows
        // with the number of constants.
        for (LocalizedText label : LocalizedText.values()) {
            // equalsIgnoreCase lets "DOWNLOAD_PENDING" match download_pending; a null name matches
            // nothing, so null input returns null.
            if (label.name().equalsIgnoreCase(name)) {
                return label;
            }
        }
        // Callers must handle null here; LocalizedStrings turns it into an empty string.
        return null;
    }

}
