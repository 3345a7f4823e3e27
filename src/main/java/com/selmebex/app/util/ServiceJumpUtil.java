package com.selmebex.app.util;

import android.app.Activity;
import android.os.Bundle;

import com.selmebex.app.activities.MzwWebViewActivity;
import com.selmebex.app.manager.UserInfoManager;
import com.raldevan.base.app.utils.IntentUtil;

/**
 * @Description: 服务id跳转统一处理工具类
 */
public class ServiceJumpUtil {

    public static void jump(Activity activity,int id) {
        // The Bundle is fully built before IntentUtil.startActivity is called, so its extras are
        // fixed from this point. Nothing on this path checks whether url_key was set.
        IntentUtil.startActivity(activity, MzwWebViewActivity.class, getBundleData(id));
    }

    /**
     * Opens the page for a patent service id using getPatentBundleData's table. Unlike jump, every
     * URL this table produces ends with an isLogin query value, read from UserInfoManager at the
     * moment of this call.
     */
    public static void jumpPatent(Activity activity,int id) {
        // The target activity is the same as in jump; only the Bundle differs, and it is built
        // from the patent table.
        IntentUtil.startActivity(activity, MzwWebViewActivity.class, getPatentBundleData(id));
    }

    /**
     * Reads the login flag once, then fills title_key, business_key and url_key for the matched
     * id. Every mapped id here uses business_key "2.00", and none sets share_name_key or
     * share_desc_key. The mapped ids are 0–10, 25–28, 33 and 34. Any other id, for example 15,
     * matches no case because there is no default, and an empty Bundle is returned.
     */
    private static Bundle getPatentBundleData(int id) {
        // Holds "1" or "0", which is appended as the isLogin query value. For example, a logged-in
        // user with id 2 gets a URL ending in PatentPrice?type=0&isLogin=1; a logged-out user gets
        // isLogin=0.
        String is_login;
        // Login state is sampled once, before the switch, so the flag is computed once per call. A
        // login or logout after the Bundle is built does not change a URL already passed on.
        if (UserInfoManager.getInstance().isLogin()) {
            is_login = "1";
        } else {
            is_login = "0";
        }
        // A new Bundle is created on each call, so one jump's extras are never shared with
        // another.
        Bundle bundle = new Bundle();
        // The id picks a hash route and a type parameter. One route appears under several ids with
        // different type values, and the id-to-type pairing exists only in this switch, not in any
        // formula.
        switch (id) {
            //专利综合
            case 0:
                // Ids 0, 1 and 3 use the patentApply route with types 0, 1 and 2. Id 3 maps to
                // type 2, not 3, so the id cannot be used as the type.
                bundle.putString("title_key", "发明申请");
                bundle.putString("business_key", "2.00");
                bundle.putString("url_key", "https://h5.service.example/index.html#/patentApply?type=0&isLogin=" + is_login);
                break;
            case 1:
                bundle.putString("title_key", "实用申请");
                bundle.putString("business_key", "2.00");
                bundle.putString("url_key", "https://h5.service.example/index.html#/patentApply?type=1&isLogin=" + is_login);
                break;
            // Id 2 opens PatentPrice with type 0. Ids 10 and 25–28 use the same route with other
            // type values.
            case 2:
                bundle.putString("title_key", "专利年费");
                bundle.putString("business_key", "2.00");
                bundle.putString("url_key", "https://h5.service.example/index.html#/PatentPrice?type=0&isLogin=" + is_login);
                break;
            case 3:
                bundle.putString("title_key", "外观申请");
                bundle.putString("business_key", "2.00");
                bundle.putString("url_key", "https://h5.service.example/index.html#/patentApply?type=2&isLogin=" + is_login);
                break;
            // Ids 4 through 9 map in order onto patenthelp types 0 through 5. Type equals id minus
            // 4, but only within this run (for example, 7 gives type 3).
            case 4:
                bundle.putString("title_key", "专利布局规划");
                bundle.putString("business_key", "2.00");
                bundle.putString("url_key", "https://h5.service.example/index.html#/patenthelp?type=0&isLogin=" + is_login);
                break;
            case 5:
                bundle.putString("title_key", "专利授权分析");
                bundle.putString("business_key", "2.00");
                bundle.putString("url_key", "https://h5.service.example/index.html#/patenthelp?type=1&isLogin=" + is_login);
                break;
            case 6:
                bundle.putString("title_key", "竞品对手监测");
                bundle.putString("business_key", "2.00");
                bundle.putString("url_key", "https://h5.service.example/index.html#/patenthelp?type=2&isLogin=" + is_login);
                break;
            case 7:
                bundle.putString("title_key", "新产品风险预警");
                bundle.putString("business_key", "2.00");
                bundle.putString("url_key", "https://h5.service.example/index.html#/patenthelp?type=3&isLogin=" + is_login);
                break;
            case 8:
                bundle.putString("title_key", "侵权风险分析");
                bundle.putString("business_key", "2.00");
                bundle.putString("url_key", "https://h5.service.example/index.html#/patenthelp?type=4&isLogin=" + is_login);
                break;
            case 9:
                bundle.putString("title_key", "无效证据检索");
                bundle.putString("business_key", "2.00");
                bundle.putString("url_key", "https://h5.service.example/index.html#/patenthelp?type=5&isLogin=" + is_login);
                break;
            // Id 10 is PatentPrice type 7. Types 3–6 of this route come from ids 25–28 below, so
            // ids 11–24 have no case and return an empty Bundle.
            case 10:
                bundle.putString("title_key", "驳回复审");
                bundle.putString("business_key", "2.00");
                bundle.putString("url_key", "https://h5.service.example/index.html#/PatentPrice?type=7&isLogin=" + is_login);
                break;
            //专利维权
            case 25:
                // Ids 25–28 continue the PatentPrice route, but out of step with the id: 25 gives
                // type 4, 26 gives 3, 27 gives 6 and 28 gives 5. Check this mapping before
                // reordering or adding entries.
                bundle.putString("title_key", "专利变更、转让");
                bundle.putString("business_key", "2.00");
                bundle.putString("url_key", "https://h5.service.example/index.html#/PatentPrice?type=4&isLogin=" + is_login);
                break;
            case 26:
                bundle.putString("title_key", "专利代交");
                bundle.putString("business_key", "2.00");
                bundle.putString("url_key", "https://h5.service.example/index.html#/PatentPrice?type=3&isLogin=" + is_login);
                break;
            case 27:
                bundle.putString("title_key", "评价报告");
                bundle.putString("business_key", "2.00");
                bundle.putString("url_key", "https://h5.service.example/index.html#/PatentPrice?type=6&isLogin=" + is_login);
                break;
            case 28:
                bundle.putString("title_key", "审查意见");
                bundle.putString("business_key", "2.00");
                bundle.putString("url_key", "https://h5.service.example/index.html#/PatentPrice?type=5&isLogin=" + is_login);
                break;
            //国际申请
            case 33:
                // Id 33 uses patentApply type 4 and id 34 uses type 3. Together with ids 0, 1 and
                // 3, the patentApply route covers types 0 through 4, each reached by exactly one
                // id.
                bundle.putString("title_key", "国际申请");
                bundle.putString("business_key", "2.00");
                bundle.putString("url_key", "https://h5.service.example/index.html#/patentApply?type=4&isLogin=" + is_login);
                break;
            //专利定制
            case 34:
                // Like every other patent entry, this adds the same isLogin suffix built before
                // the switch.
                bundle.putString("title_key", "专利定制");
                bundle.putString("business_key", "2.00");
                bundle.putString("url_key", "https://h5.service.example/index.html#/patentApply?type=3&isLogin=" + is_login);
                break;
        }
        // For an unmapped id this Bundle is empty, so the activity gets no title_key or url_key in
        // that case.
        return bundle;
    }

    /**
     * Builds the general-service Bundle. Unlike the patent table, these URLs carry no login flag,
     * business_key varies by service family, and many entries add share text. Which keys are
     * present depends on the id. Ids 1–5 and 55–57 set a share name but no description. Ids 6–37,
     * 39–42 and 125 set both share keys. Ids 38 and 101 set neither. Ids 43–53 set only title_key
     * and url_key. Any other id returns an empty Bundle.
     */
    private static Bundle getBundleData(int id) {
        Bundle bundle = new Bundle();
        // Case labels are matched by value, not position, so ids 55–57 after 5, and 101 and 125
        // among the low ids, work as if sorted. Java rejects a repeated case label at compile
        // time, so a new id must be one not already listed.
        switch (id) {
            //国内商标注册
            case 1:
                //商标注册
                bundle.putString("title_key", "标准注册");
                // Ids 1–5 and 55–57 all open BrandRegisterv2, but the type does not follow the id.
                // The mapping is 1 to 0, 2 to 1, 3 to 4, 4 to 2, 5 to 3, 55 to 5, 56 to 6 and 57
                // to 7. Each of these sets share_name_key equal to its title.
                bundle.putString("business_key", "2.00");
                bundle.putString("share_name_key", "标准注册");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandRegisterv2?type=0");
                break;
            case 2:
                //商标注册
                bundle.putString("title_key", "原创注册");
                bundle.putString("business_key", "2.00");
                bundle.putString("share_name_key", "原创注册");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandRegisterv2?type=1");
                break;
            case 3:
                //商标注册
                bundle.putString("title_key", "国际商标注册");
                // Id 3 is the only registration entry with business_key "11.00"; the other ids in
                // this group use "2.00".
                bundle.putString("business_key", "11.00");
                bundle.putString("share_name_key", "国际商标注册");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandRegisterv2?type=4");
                break;
            case 4:
                //商标注册
                bundle.putString("title_key", "香港商标注册");
                bundle.putString("business_key", "2.00");
                bundle.putString("share_name_key", "香港商标注册");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandRegisterv2?type=2");
                break;
            case 5:
                //商标注册
                bundle.putString("title_key", "澳门商标注册");
                bundle.putString("business_key", "2.00");
                bundle.putString("share_name_key", "澳门商标注册");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandRegisterv2?type=3");
                break;
            case 55:
                //商标注册
                bundle.putString("title_key", "保障注册");
                // Ids 55–57 extend BrandRegisterv2 to types 5, 6 and 7, after the types 0–4 used
                // by ids 1–5.
                bundle.putString("business_key", "2.00");
                bundle.putString("share_name_key", "保障注册");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandRegisterv2?type=5");
                break;
            case 56:
                //商标注册
                bundle.putString("title_key", "高通注册");
                bundle.putString("business_key", "2.00");
                bundle.putString("share_name_key", "高通注册");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandRegisterv2?type=6");
                break;
            case 57:
                //商标注册
                bundle.putString("title_key", "商标取名");
                bundle.putString("business_key", "2.00");
                bundle.putString("share_name_key", "商标取名");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandRegisterv2?type=7");
                break;
            case 6:
                //商标补正
                bundle.putString("title_key", "商标补正服务");
                // Ids 6–9 put identical title, business_key and share text, and differ only in the
                // BrandAddCardv2 type: 6 gives 0, 7 gives 3, 8 gives 2 and 9 gives 1.
                bundle.putString("business_key", "7.12");
                bundle.putString("share_name_key", "商标补证");
                bundle.putString("share_desc_key", "补发商标注册证");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandAddCardv2?type=0");
                break;
            case 7:
                //商标补正
                bundle.putString("title_key", "商标补正服务");
                bundle.putString("business_key", "7.12");
                bundle.putString("share_name_key", "商标补证");
                bundle.putString("share_desc_key", "补发商标注册证");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandAddCardv2?type=3");
                break;
            case 8:
                //商标补正
                bundle.putString("title_key", "商标补正服务");
                bundle.putString("business_key", "7.12");
                bundle.putString("share_name_key", "商标补证");
                bundle.putString("share_desc_key", "补发商标注册证");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandAddCardv2?type=2");
                break;
            case 9:
                //商标补正
                bundle.putString("title_key", "商标补正服务");
                bundle.putString("business_key", "7.12");
                bundle.putString("share_name_key", "商标补证");
                bundle.putString("share_desc_key", "补发商标注册证");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandAddCardv2?type=1");
                break;
            case 10:
                //商标案件
                bundle.putString("title_key", "商标案件服务");
                // Ids 10–16 and 101 share title_key and the BrandCasev2 route. Each carries its
                // own business_key and share text, and the type does not follow the id: 10 gives
                // 1, 11 gives 3, 12 gives 5, 13 gives 0, 14 gives 4, 15 gives 2 and 16 gives 6.
                bundle.putString("business_key", "7.01");
                bundle.putString("share_name_key", "商标驳回复审");
                bundle.putString("share_desc_key", "注册申请被驳回时，可申请复审。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandCasev2?type=1");
                break;
            case 11:
                //商标案件
                bundle.putString("title_key", "商标案件服务");
                bundle.putString("business_key", "7.04");
                bundle.putString("share_name_key", "商标无效宣告");
                bundle.putString("share_desc_key", "商标注册满5年以上，可提出无效宣告申请。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandCasev2?type=3");
                break;
            case 12:
                //商标案件
                bundle.putString("title_key", "商标案件服务");
                bundle.putString("business_key", "7.03");
                bundle.putString("share_name_key", "商标异议答辩");
                bundle.putString("share_desc_key", "商标注册时被他人提出异议的，需提交相关材料确保商标注册成功。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandCasev2?type=5");
                break;
            case 13:
                //商标案件
                bundle.putString("title_key", "商标案件服务");
                bundle.putString("business_key", "7.07");
                bundle.putString("share_name_key", "商标撤三申请");
                bundle.putString("share_desc_key", "3年以上未使用的商标，可提出撤销申请。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandCasev2?type=0");
                break;
            case 14:
                //商标案件
                bundle.putString("title_key", "商标案件服务");
                // business_key "7.03" is set by ids 12, 14 and 16, so that key alone does not show
                // which case built the Bundle.
                bundle.putString("business_key", "7.03");
                bundle.putString("share_name_key", "商标撤三答辩");
                bundle.putString("share_desc_key", "商标被他人提出撤三申请，需提交相关材料，维护商标权益。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandCasev2?type=4");
                break;
            case 15:
                //商标案件
                bundle.putString("title_key", "商标案件服务");
                bundle.putString("business_key", "7.02");
                bundle.putString("share_name_key", "商标异议申请");
                bundle.putString("share_desc_key", "商标初审期内，可针对近似商标提出异议申请，阻止他人注册成功。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandCasev2?type=2");
                break;
            case 16:
                //商标案件
                bundle.putString("title_key", "商标案件服务");
                // Same business_key and share text as id 12, but type 6 instead of 5, so the two
                // ids open different URLs.
                bundle.putString("business_key", "7.03");
                bundle.putString("share_name_key", "商标异议答辩");
                bundle.putString("share_desc_key", "商标注册时被他人提出异议的，需提交相关材料确保商标注册成功。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandCasev2?type=6");
                break;
            case 101:
                //商标案件
                bundle.putString("title_key", "商标案件服务");
                // Id 101 opens the same URL as id 13 (type 0), but with business_key "7.01"
                // instead of "7.07" and with no share keys.
                bundle.putString("business_key", "7.01");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandCasev2?type=0");
                break;
            case 17:
                //商标变更
                bundle.putString("title_key", "商标变更服务");
                // Ids 17–24 open BrandChangev2 with types 17 to 0, 18 to 1, 19 to 2, 20 to 5, 21
                // to 3, 22 to 6, 23 to 4 and 24 to 4. Each id through 23 has its own business_key.
                bundle.putString("business_key", "7.06");
                bundle.putString("share_name_key", "商标续展");
                bundle.putString("share_desc_key", "若继续保有原商标，需在商标到期前12个月内提出申请。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandChangev2?type=0");
                break;
            case 18:
                //商标变更
                bundle.putString("title_key", "商标变更服务");
                bundle.putString("business_key", "7.11");
                bundle.putString("share_name_key", "商标转让过户");
                bundle.putString("share_desc_key", "商标所有权进行转让（过户）。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandChangev2?type=1");
                break;
            case 19:
                //商标变更
                bundle.putString("title_key", "商标变更服务");
                bundle.putString("business_key", "7.09");
                bundle.putString("share_name_key", "商标变更");
                bundle.putString("share_desc_key", "注册人名医、等级地址做信息变更。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandChangev2?type=2");
                break;
            case 20:
                //商标变更
                bundle.putString("title_key", "商标变更服务");
                bundle.putString("business_key", "7.13");
                bundle.putString("share_name_key", "商标许可备案");
                bundle.putString("share_desc_key", "不放弃商标权但允许他人使用商标，应当向商标局提出备案申请。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandChangev2?type=5");
                break;
            case 21:
                //商标变更
                bundle.putString("title_key", "商标变更服务");
                bundle.putString("business_key", "7.15");
                bundle.putString("share_name_key", "商标注销");
                bundle.putString("share_desc_key", "商标持有人放弃全部或部分商标权，须向商标局提出商标注销申请。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandChangev2?type=3");
                break;
            case 22:
                //商标变更
                bundle.putString("title_key", "商标变更服务");
                bundle.putString("business_key", "7.10");
                bundle.putString("share_name_key", "商标更正");
                bundle.putString("share_desc_key", "商标注册申报时，填报资料有误，需做填报资料更正。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandChangev2?type=6");
                break;
            case 23:
                //商标变更
                bundle.putString("title_key", "商标变更服务");
                bundle.putString("business_key", "7.14");
                bundle.putString("share_name_key", "商标删减/撤回注册/转让等");
                bundle.putString("share_desc_key", "撤回商标局的申请。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandChangev2?type=4");
                break;
            case 24:
                //商标变更
                bundle.putString("title_key", "商标变更服务");
                // Sets exactly the same five values as id 23, so ids 23 and 24 produce equal
                // Bundles and open the same page.
                bundle.putString("business_key", "7.14");
                bundle.putString("share_name_key", "商标删减/撤回注册/转让等");
                bundle.putString("share_desc_key", "撤回商标局的申请。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandChangev2?type=4");
                break;
            case 25:
                //版权服务
                bundle.putString("title_key", "版权登记服务");
                bundle.putString("business_key", "3.00");
                bundle.putString("share_name_key", "软著作品");
                bundle.putString("share_desc_key", "网站、电脑软件、APP、源代码等。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/CopyRightRegisterv2?type=0");
                break;
            case 125:
                //版权服务
                bundle.putString("title_key", "版权登记服务");
                bundle.putString("business_key", "3.00");
                bundle.putString("share_name_key", "软著作品");
                bundle.putString("share_desc_key", "网站、电脑软件、APP、源代码等。");
                // Id 125 repeats id 25's title, business_key and share text, but its URL sends
                // speed=1 instead of a type parameter.
                bundle.putString("url_key", "https://h5.service.example/index.html#/CopyRightRegisterv2?speed=1");
                break;
            case 26:
                //版权服务
                bundle.putString("title_key", "版权登记服务");
                bundle.putString("business_key", "3.00");
                bundle.putString("share_name_key", "美术作品");
                bundle.putString("share_desc_key", "画作、LOGO、漫画、卡通形象、网页等。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/CopyRightRegisterv2?type=1");
                break;
            case 27:
                //版权服务
                bundle.putString("title_key", "版权登记服务");
                bundle.putString("business_key", "3.00");
                bundle.putString("share_name_key", "文学作品");
                bundle.putString("share_desc_key", "文学、音乐、美术、摄影、电影、建筑及汇编等。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/CopyRightRegisterv2?type=2");
                break;
            case 28:
                //版权服务
                bundle.putString("title_key", "版权登记服务");
                bundle.putString("business_key", "3.00");
                bundle.putString("share_name_key", "音乐作品");
                bundle.putString("share_desc_key", "歌曲、音乐、铃声、编曲、曲谱等。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/CopyRightRegisterv2?type=3");
                break;
            case 29:
                //版权服务
                bundle.putString("title_key", "版权登记服务");
                bundle.putString("business_key", "3.00");
                bundle.putString("share_name_key", "摄影作品");
                bundle.putString("share_desc_key", "电视剧、宣传片、动画片、电影、综艺节目、短视频等。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/CopyRightRegisterv2?type=4");
                break;
            case 30:
                //版权服务
                bundle.putString("title_key", "版权登记服务");
                bundle.putString("business_key", "3.00");
                bundle.putString("share_name_key", "工程作品");
                bundle.putString("share_desc_key", "工程设计图纸、产品设计图、地图、电路示意图、服装设计图等。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/CopyRightRegisterv2?type=6");
                break;
            case 31:
                //版权服务
                bundle.putString("title_key", "版权登记服务");
                bundle.putString("business_key", "3.00");
                bundle.putString("share_name_key", "版权补证");
                bundle.putString("share_desc_key", "著作权证书丢失或破损的，登记人可以申请补发证书。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/CopyRightRegisterv2?type=8");
                break;
            case 32:
                //版权服务
                bundle.putString("title_key", "版权登记服务");
                bundle.putString("business_key", "3.00");
                bundle.putString("share_name_key", "版权变更");
                bundle.putString("share_desc_key", "著作权存续期间，权利的主体、权利的内容等发生变化。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/CopyRightRegisterv2?type=9");
                break;
            case 33:
                //版权服务
                bundle.putString("title_key", "版权登记服务");
                bundle.putString("business_key", "3.00");
                bundle.putString("share_name_key", "版权转让");
                bundle.putString("share_desc_key", "著作权人将著作权中的全部或部分财产权有偿或无偿地移交给他人。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/CopyRightRegisterv2?type=10");
                break;
            case 34:
                //版权服务
                bundle.putString("title_key", "版权登记服务");
                bundle.putString("business_key", "3.00");
                bundle.putString("share_name_key", "版权撤销");
                bundle.putString("share_desc_key", "软件著作权登记受理后，登记申请批准之前可以随时请求撤回申请。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/CopyRightRegisterv2?type=7");
                break;
            case 35:
                //品牌设计服务
                bundle.putString("title_key", "品牌设计服务");
                // Ids 35–42 open BrandDesignv2 with business_key "9.00". The types are 35 to 1, 36
                // to 4, 37 to 0, 38 to 2, 39 to 2, 40 to 3, 41 to 6 and 42 to 7. No id here
                // reaches type 5.
                bundle.putString("business_key", "9.00");
                bundle.putString("share_name_key", "VI 形象设计");
                bundle.putString("share_desc_key", "帮助品牌战略落地，让你更快积累品牌资产。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandDesignv2?type=1");
                break;
            case 36:
                //品牌设计服务
                bundle.putString("title_key", "品牌设计服务");
                bundle.putString("business_key", "9.00");
                bundle.putString("share_name_key", "UI 设计");
                bundle.putString("share_desc_key", "与设计师直接对接，产品绝无版权纠纷。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandDesignv2?type=4");
                break;
            case 37:
                //品牌设计服务
                bundle.putString("title_key", "品牌设计服务");
                bundle.putString("business_key", "9.00");
                bundle.putString("share_name_key", "LOGO 设计");
                bundle.putString("share_desc_key", "产品理念创意设计。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandDesignv2?type=0");
                break;
            case 38:
                //品牌设计服务
                bundle.putString("title_key", "品牌设计服务");
                bundle.putString("business_key", "9.00");
                // Id 38 opens the same URL as id 39 but sets no share keys, so the share data is
                // the only difference between them.
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandDesignv2?type=2");
                break;
            case 39:
                //品牌设计服务
                bundle.putString("title_key", "品牌设计服务");
                bundle.putString("business_key", "9.00");
                bundle.putString("share_name_key", "品牌包装设计");
                bundle.putString("share_desc_key", "塑造品牌IP核心形象，助你占据更多市场。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandDesignv2?type=2");
                break;
            case 40:
                //品牌设计服务
                bundle.putString("title_key", "品牌设计服务");
                bundle.putString("business_key", "9.00");
                bundle.putString("share_name_key", "电商设计");
                bundle.putString("share_desc_key", "店铺装修、运营活动、钻展推广图等电商相关设计。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandDesignv2?type=3");
                break;
            case 41:
                //品牌设计服务
                bundle.putString("title_key", "品牌设计服务");
                bundle.putString("business_key", "9.00");
                bundle.putString("share_name_key", "海报设计");
                bundle.putString("share_desc_key", "电商海报设计等创新设计。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandDesignv2?type=6");
                break;
            case 42:
                //品牌设计服务
                bundle.putString("title_key", "品牌设计服务");
                bundle.putString("business_key", "9.00");
                bundle.putString("share_name_key", "营销策划");
                bundle.putString("share_desc_key", "提高企业的品牌，产品快速攻占市场。");
                bundle.putString("url_key", "https://h5.service.example/index.html#/BrandDesignv2?type=7");
                break;
            case 43:
                //专利申请
                bundle.putString("title_key", "专利申请");
                // Ids 43–53 set neither business_key nor any share key, so only a title and a URL
                // reach the activity.
                bundle.putString("url_key", "https://h5.service.example/index.html#/patentApply?type=0");
                break;
            case 44:
                //国际申请
                bundle.putString("title_key", "国际申请");
                // Ids 43 and 44 open the same patentApply URLs as patent ids 0 and 33, but without
                // the isLogin parameter those add.
                bundle.putString("url_key", "https://h5.service.example/index.html#/patentApply?type=4");
                break;
            case 45:
                //专利综合
                bundle.putString("title_key", "专利综合");
                // Same route and type as patent id 2, again without isLogin, so this page gets no
                // login flag from the URL.
                bundle.putString("url_key", "https://h5.service.example/index.html#/PatentPrice?type=0");
                break;
            case 46:
                //维权中心
                bundle.putString("title_key", "商标维权");
                // Ids 46–49 all load the same Safeguarding URL and differ only in title_key, so
                // the URL carries nothing that tells them apart.
                bundle.putString("url_key", "https://h5.service.example/index.html#/Safeguarding");
                break;
            case 47:
                //维权中心
                bundle.putString("title_key", "专利维权");
                bundle.putString("url_key", "https://h5.service.example/index.html#/Safeguarding");
                break;
            case 48:
                //维权中心
                bundle.putString("title_key", "电商维权");
                bundle.putString("url_key", "https://h5.service.example/index.html#/Safeguarding");
                break;
            case 49:
                //维权中心
                bundle.putString("title_key", "案件诉讼");
                bundle.putString("url_key", "https://h5.service.example/index.html#/Safeguarding");
                break;
            case 50:
                //企业计划
                bundle.putString("title_key", "高新企业");
                // Ids 50–53 likewise share the CompanyProject URL, with title_key as their only
                // difference.
                bundle.putString("url_key", "https://h5.service.example/index.html#/CompanyProject");
                break;
            case 51:
                //企业计划
                bundle.putString("title_key", "人才计划");
                bundle.putString("url_key", "https://h5.service.example/index.html#/CompanyProject");
                break;
            case 52:
                //企业计划
                bundle.putString("title_key", "双软评估");
                bundle.putString("url_key", "https://h5.service.example/index.html#/CompanyProject");
                break;
            case 53:
                //企业计划
                bundle.putString("title_key", "企业综合");
                bundle.putString("url_key", "https://h5.service.example/index.html#/CompanyProject");
                break;
        }
        // Ids with no case, for example 0, 54 or 100, reach here with an empty Bundle and still
        // start the activity through jump.
        return bundle;
    }

}
