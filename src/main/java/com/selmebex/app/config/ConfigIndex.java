/*
 * Builds the fixed option lists the app shows for trademark details, trademark and patent filters,
 * sort orders, data-intelligence cards and similarity-search conditions, each as a fresh ArrayList
 * of ConfigBean. The methods share no state, and every call creates new beans, so a caller can
 * change selection in one list without touching lists returned earlier. Most filter lists put a
 * catch-all entry with an empty second string first and mark it selected, so the unfiltered choice
 * starts active. Lists that take labels from string resources go through getString, which needs
 * ProjectInit's application context to be available.
 */
package com.selmebex.app.config;

import com.selmebex.app.R;
import com.raldevan.base.app.app.ProjectInit;

import java.util.ArrayList;
import java.util.List;

public class ConfigIndex {
    //商标详情
    public static List<ConfigBean> getBrandDetail(){
        // Pairs each Chinese caption with a key string, and no entry is preselected; the twenty
        // entries come back in the order they are added.
        List<ConfigBean> list=new ArrayList<>();
        list.add(new ConfigBean("商标名称","trademarkName"));
        list.add(new ConfigBean("商标状态","trademarkStatus"));
        list.add(new ConfigBean("申请日期","applyDate"));
        list.add(new ConfigBean("商标注册号","registrationNum"));
        list.add(new ConfigBean("国际分类","intClass"));
        list.add(new ConfigBean("类似群","similarGroup"));
        list.add(new ConfigBean("申请人名称 (中文)","applyChineseName"));
        list.add(new ConfigBean("申请人名称 (英文)","applyForeignName"));
        list.add(new ConfigBean("申请人地址 (中文)","applyChineseAddress"));
        list.add(new ConfigBean("申请人地址 (英文)","applyForeignAddress"));
        list.add(new ConfigBean("初审公告日期","firstInstanceNoticeDate"));
        list.add(new ConfigBean("初审公告期号","firstInstanceNoticeNumber"));
        list.add(new ConfigBean("注册公告日期","registerNoticeDate"));
        list.add(new ConfigBean("注册公告期号","registerNoticeNumber"));
        list.add(new ConfigBean("是否共有商标","commonApply"));
        list.add(new ConfigBean("商标类型","trademarkCategory"));
        list.add(new ConfigBean("专用权期限","qixian"));
        list.add(new ConfigBean("商标形态","tmFormType"));
        list.add(new ConfigBean("代理机构名称","agencyName"));
        list.add(new ConfigBean("商品/服务","goodservice"));
        return list;
    }
    //字头类型
    public static List<ConfigBean> getBrandTypeList(){
        List<ConfigBean> list=new ArrayList<>();
        // The empty second string is the "any" choice, and setSelect(true) on it before adding
        // makes it the list's starting selection.
        ConfigBean configBean=new ConfigBean("不限","");
        configBean.setSelect(true);
        list.add(configBean);
        list.add(new ConfigBean("中文商标","cn"));
        list.add(new ConfigBean("纯英文(拼音)","en"));
        list.add(new ConfigBean("纯图形商标","pic"));
        list.add(new ConfigBean("纯数字商标","num"));
        // Combined types join two codes with a comma, so "English + graphic" carries "en,pic"
        // rather than a single code.
        list.add(new ConfigBean("英文+图形商标","en,pic"));
        list.add(new ConfigBean("中文+图形商标","cn,pic"));
        return list;
    }
    //价格
    public static List<ConfigBean> getBrandPriceList(){
        List<ConfigBean> list=new ArrayList<>();
        ConfigBean configBean=new ConfigBean("价格不限","");
        configBean.setSelect(true);
        list.add(configBean);
        // Each price band is written "low,high" in the units of the label, so "1-3万" becomes
        // "1,3".
        list.add(new ConfigBean("1-3万","1,3"));
        list.add(new ConfigBean("3-6万","3,6"));
        list.add(new ConfigBean("6-10万","6,10"));
        list.add(new ConfigBean("10-20万","10,20"));
        // The open-ended top band, labelled "20万以上" (20万 and above), uses 9999 as its upper
        // number.
        list.add(new ConfigBean("20万以上","20,9999"));
        return list;
    }
    //字头长度
    public static List<ConfigBean> getBrandTypeLenList(){
        List<ConfigBean> list=new ArrayList<>();
        ConfigBean configBean=new ConfigBean("不限","");
        configBean.setSelect(true);
        list.add(configBean);
        list.add(new ConfigBean("1个字商标","1"));
        list.add(new ConfigBean("2个字商标","2"));
        list.add(new ConfigBean("3个字商标","3"));
        list.add(new ConfigBean("4个字商标","4"));
        // "More than 4 characters" carries "5", one above the largest exact length listed.
        list.add(new ConfigBean("4个字以上商标","5"));
        return list;
    }

    //排序
    public static List<ConfigBean> getBrandDescList(){
        List<ConfigBean> list=new ArrayList<>();
        ConfigBean configBean=new ConfigBean("综合排序","");
        configBean.setSelect(true);
        list.add(configBean);
        // Apart from the default, which has an empty key, the keys are strings such as price_desc
        // and price_asc that join a name with a direction.
        list.add(new ConfigBean("新上架","created_at"));
        list.add(new ConfigBean("热门排序","click_desc"));
        list.add(new ConfigBean("冷门排序","click_asc"));
        list.add(new ConfigBean("价格从高到低排序","price_desc"));
        list.add(new ConfigBean("价格从低到高排序","price_asc"));
        return list;
    }


    /**
     * 专利数据
     */
    public static List<ConfigBean> getPatentTypeList(){
        List<ConfigBean> list=new ArrayList<>();
        ConfigBean configBean=new ConfigBean("不限","");
        configBean.setSelect(true);
        list.add(configBean);
        list.add(new ConfigBean("发明专利","1"));
        list.add(new ConfigBean("实用新型专利","2"));
        list.add(new ConfigBean("外观设计专利","3"));
        return list;
    }

    public static List<ConfigBean> getPatentIndustryList(){
        List<ConfigBean> list=new ArrayList<>();
        ConfigBean configBean=new ConfigBean("不限","");
        configBean.setSelect(true);
        list.add(configBean);
        // Industry codes are not consecutive (1, 3, 4, 5, 10, then 39 to 46), so each must stay
        // with its label exactly as listed.
        list.add(new ConfigBean("农林牧业","1"));
        list.add(new ConfigBean("食品饮料","3"));
        list.add(new ConfigBean("家居用品","4"));
        list.add(new ConfigBean("生活娱乐","5"));
        list.add(new ConfigBean("仪表仪器","10"));
        list.add(new ConfigBean("化学化工","39"));
        list.add(new ConfigBean("生物医疗","40"));
        list.add(new ConfigBean("新型材料","41"));
        list.add(new ConfigBean("轻工纺织","42"));
        list.add(new ConfigBean("包装印刷","43"));
        list.add(new ConfigBean("建筑建材","44"));
        list.add(new ConfigBean("电子信息","45"));
        list.add(new ConfigBean("运输交通","46"));
        return list;
    }

    public static List<ConfigBean> getPatentOnSaleList(){
        List<ConfigBean> list=new ArrayList<>();
        ConfigBean configBean=new ConfigBean("不限","");
        configBean.setSelect(true);
        list.add(configBean);
        // On sale is "1" and sold is "3", and no entry uses "2".
        list.add(new ConfigBean("在售","1"));
        list.add(new ConfigBean("已售","3"));
        return list;
    }

    //所有法律状态
    public static List<ConfigBean> getPatentLawList(){
        List<ConfigBean> list=new ArrayList<>();
        ConfigBean configBean=new ConfigBean("不限","");
        configBean.setSelect(true);
        list.add(configBean);
        // Each legal status uses its own Chinese text as the value as well, so editing a label
        // here also changes the value paired with it.
        list.add(new ConfigBean("撤回专利申请","撤回专利申请"));
        list.add(new ConfigBean("待公告","待公告"));
        list.add(new ConfigBean("等待颁证公告","等待颁证公告"));
        list.add(new ConfigBean("等年费滞纳金","等年费滞纳金"));
        list.add(new ConfigBean("视为放弃，等恢复","视为放弃，等恢复"));
        list.add(new ConfigBean("视为放弃失效","视为放弃失效"));
        list.add(new ConfigBean("未缴年费终止失效","未缴年费终止失效"));
        list.add(new ConfigBean("未缴年费专利权终止，等恢复","未缴年费专利权终止，等恢复"));
        list.add(new ConfigBean("专利权维持","专利权维持"));
        list.add(new ConfigBean("专利未公开","专利未公开"));
        list.add(new ConfigBean("准备颁证公告","准备颁证公告"));
        list.add(new ConfigBean("授权未下证","授权未下证"));
        list.add(new ConfigBean("授权下证","授权下证"));
        return list;
    }

    /**
     * 数据智能
     */
    public static List<ConfigBean> getDataIntelligences(){
        List<ConfigBean> list=new ArrayList<>();
        // Uses the three-argument form: a title, a one-line description and a mipmap image id. No
        // entry is selected.
        list.add(new ConfigBean("专利布局规划","搭建核心专利组合、构建技术壁垒、提升企业价值！", R.mipmap.icit_13));
        list.add(new ConfigBean("专利竞品监测","搜集对手专利情报，分析对手战略意图！", R.mipmap.icit_14));
        list.add(new ConfigBean("专利新品预警","预警专利侵权风险，制定应对措施!", R.mipmap.icit_15));
        list.add(new ConfigBean("专利侵权风险","比对产品及目标专利，降低专利侵权风险!", R.mipmap.icit_16));
        return list;
    }

    //商标状态
    public static List<ConfigBean> getBrandStatus(){
        List<ConfigBean> list=new ArrayList<>();
        // Unlike the filter lists above, the catch-all "全部" carries its own text instead of an
        // empty string and is not marked selected.
        list.add(new ConfigBean("全部","全部"));
        list.add(new ConfigBean("已注册","已注册"));
        list.add(new ConfigBean("已无效","已无效"));
        list.add(new ConfigBean("已驳回","已驳回"));
        list.add(new ConfigBean("已初审","已初审"));
        list.add(new ConfigBean("申请中","申请中"));
        return list;
    }

    /**
     * 近似搜索条件
     */
    public static List<ConfigBean> circaConditionList1(){
        List<ConfigBean> list=new ArrayList<>();
        // Across circaConditionList1 to circaConditionList5 the third argument numbers every entry
        // from 1 to 34 with no repeats. Here it matches the code string, for example "5" with 5,
        // even though the entries are added out of numeric order (8 to 11 come before 6 and 7).
        list.add(new ConfigBean("完全相同","1",1));
        list.add(new ConfigBean("部分相同","2",2));
        list.add(new ConfigBean("前被包含","3",3));
        list.add(new ConfigBean("后被包含","4",4));
        // This label comes from a string resource, so this list, like lists 3 and 4, needs
        // ProjectInit's application context at call time.
        list.add(new ConfigBean(getString(R.string.object_name_1),"5",5));
        list.add(new ConfigBean(getString(R.string.object_name_4),"8",8));
        list.add(new ConfigBean(getString(R.string.object_name_5),"9",9));
        list.add(new ConfigBean(getString(R.string.object_name_6),"10",10));
        list.add(new ConfigBean(getString(R.string.object_name_7),"11",11));
        list.add(new ConfigBean("字形相近","6",6));
        list.add(new ConfigBean("读音相同","7",7));
        return list;
    }

    public static List<ConfigBean> circaConditionList2(){
        List<ConfigBean> list=new ArrayList<>();
        // Holds a single entry, code "12" numbered 12, which continues the numbering after list 1.
        list.add(new ConfigBean("拼音商标相同","12",12));
        return list;
    }

    private static String getString(int res){
        // Resolves a string resource id through the application context held by ProjectInit. Only
        // circaConditionList1, 3 and 4 use it.
        return ProjectInit.getApplicationContext().getString(res);
    }

    public static List<ConfigBean> circaConditionList3(){
        List<ConfigBean> list=new ArrayList<>();
        // The codes repeat those of list 1, but the third numbers run on from 13 to 22, so "完全相同"
        // is code "1" with number 13 here. There is no "字形相近" entry (code "6") in this list.
        list.add(new ConfigBean("完全相同","1",13));
        list.add(new ConfigBean("部分相同","2",14));
        list.add(new ConfigBean("前被包含","3",15));
        list.add(new ConfigBean("后被包含","4",16));
        list.add(new ConfigBean(getString(R.string.object_name_1),"5",17));
        list.add(new ConfigBean(getString(R.string.object_name_4),"8",18));
        list.add(new ConfigBean(getString(R.string.object_name_5),"9",19));
        list.add(new ConfigBean(getString(R.string.object_name_6),"10",20));
        list.add(new ConfigBean(getString(R.string.object_name_7),"11",21));
        list.add(new ConfigBean("读音相同","7",22));
        return list;
    }

    public static List<ConfigBean> circaConditionList4(){
        List<ConfigBean> list=new ArrayList<>();
        // Same codes and order as circaConditionList3, numbered 23 to 32 instead.
        list.add(new ConfigBean("完全相同","1",23));
        list.add(new ConfigBean("部分相同","2",24));
        list.add(new ConfigBean("前被包含","3",25));
        list.add(new ConfigBean("后被包含","4",26));
        list.add(new ConfigBean(getString(R.string.object_name_1),"5",27));
        list.add(new ConfigBean(getString(R.string.object_name_4),"8",28));
        list.add(new ConfigBean(getString(R.string.object_name_5),"9",29));
        list.add(new ConfigBean(getString(R.string.object_name_6),"10",30));
        list.add(new ConfigBean(getString(R.string.object_name_7),"11",31));
        list.add(new ConfigBean("读音相同","7",32));
        return list;
    }

    public static List<ConfigBean> circaConditionList5(){
        List<ConfigBean> list=new ArrayList<>();
        // "换序相同" adds code "13", and "完全相同" appears a fourth time as code "1", now numbered 34,
        // the last number in the sequence.
        list.add(new ConfigBean("换序相同","13",33));
        list.add(new ConfigBean("完全相同","1",34));
        return list;
    }
}
