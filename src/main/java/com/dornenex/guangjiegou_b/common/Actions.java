/*
 * Holds integer action codes grouped into nested constant classes, plus a small static registry
 * built from one of those groups. loadRegisteredActions reads the values of RegAction through
 * FieldUtils into a static list. isRegistered then checks membership in that list, so it returns
 * false for every code until loading has run. isSpecialAction is a fixed comparison against a few
 * HttpAction codes and needs no loading. All state here is static and shared by every caller.
 */
package com.dornenex.guangjiegou_b.common;

import com.dornenex.guangjiegou_b.util.FieldUtils;

import java.util.ArrayList;
import java.util.List;

public class Actions {
    public static int pendingCount = 0;

    /**
     * Starts empty and only grows. loadRegisteredActions appends and nothing in this class
     * removes, so a second call appends the same codes again; contains still gives the same
     * answers with duplicates present.
     */
    private static List<Integer> registeredActions = new ArrayList<Integer>();//用于存储所有注册的Action

    /**
     * 获取注册的Action的值，装载进入list中
     */
    public static void loadRegisteredActions() {
        // A fresh RegAction instance is passed to FieldUtils so that it can read that class's
        // field values; the result may be null, which the check below treats as nothing to load.
        FieldUtils fieldUtils = new FieldUtils();
        Object[] objs = fieldUtils.getFieldValues(new RegAction());
        if (objs != null) {
            for (int i = 0; i < objs.length; i++) {
                // Each value must be an Integer, such as a boxed RegAction constant. Any other
                // type throws ClassCastException mid-loop, and values already added before that
                // point stay in the list.
                registeredActions.add((Integer) objs[i]);
            }
        }
    }

    /**
     * The int is autoboxed and contains compares with equals, so this is a value match found by a
     * linear scan. After loading, isRegistered(105) is true, while isRegistered(7001) is false
     * because location codes are never loaded.
     */
    public static boolean isRegistered(int action) {
        return registeredActions.contains(action);
    }

    public static boolean isSpecialAction(int action) {
        // Returns true only for 1103, 1004, 1011 and 1106. The value 1004 is computed from
        // httpCode1002, so changing that constant also changes which action counts as special.
        return action == HttpAction.httpCode1103 || action == HttpAction.httpCode1004 || action == HttpAction.httpCode1011 || action == HttpAction.httpCode1106 || action == HttpAction.httpCode1011;
    }

    /**
     * Every value is an offset from regCode100, giving the sixteen codes 100 through 115. Changing
     * regCode100 shifts all of them, and these are the codes loadRegisteredActions puts into the
     * registry.
     */
    public static class RegAction {
        public static final int regCode100 = 100;
        public static final int regCode101 = regCode100 + 1;//101
        public static final int regCode102 = regCode100 + 2;//102
        public static final int regCode103 = regCode100 + 3;//103
        public static final int regCode104 = regCode100 + 4;//104
        public static final int regCode105 = regCode100 + 5;//105

        public static final int regCode106 = regCode100 + 6;//106
        public static final int regCode107 = regCode100 + 7;//107
        public static final int regCode108 = regCode100 + 8;//108
        public static final int regCode109 = regCode100 + 9;//109
        public static final int regCode110 = regCode100 + 10;//110
        public static final int regCode111 = regCode100 + 11;//111
        public static final int regCode112 = regCode100 + 12;//112
        public static final int regCode113 = regCode100 + 13;//113
        public static final int regCode114 = regCode100 + 14;//114
        public static final int regCode115 = regCode100 + 15;//115
    }

    /**
     * Codes 7000 through 7004 are offsets from locationCode7000. They are not loaded into the
     * registry, so isRegistered is false for them.
     */
    public static class LocationAction {
        public static final int locationCode7000 = 7000;
        public static final int locationCode7001 = locationCode7000 + 1;//7001
        public static final int locationCode7002 = locationCode7000 + 2;//7002
        public static final int locationCode7003 = locationCode7000 + 3;//7003
        public static final int locationCode7004 = locationCode7000 + 4;//7004
    }

    public static class BNAction {
        /**
         * Same value as HttpAction.httpCode5000, so a bare int cannot tell which group an action
         * of 5000 came from.
         */
        public static final int bnCode5000 = 5000;
    }

    public static class SocketAction {
        /**
         * Same value as HttpAction.httpCode3000, so a bare int of 3000 matches both.
         */
        public static final int socketCode3000 = 3000;
    }

    public static class HttpAction {
        //---------------------校园
        private static int baseCode = 1000;
        /**
         * One of the codes isSpecialAction accepts.
         */
        public static final int httpCode1103 = 1103; //查询校园的币种
        public static final int httpCode3999 = 3999;//商家代金券使用提交
        public static final int httpCode1104 = 1104;//完成，表示用户领取了校园币
        public static final int httpCode1105 = 1105;//完成，表示用户使用了校园币

        public static final int httpCode1108 = 1108;//用户查看当前是否有未领取的校园币
        public static final int httpCode1200 = 1200;//查看对方留言中的所有消息
        public static final int httpCode1109 = 1109;//查询校园的活动已经报名的人数
        public static final int httpCode1119 = 1119;//查询活动是否已经准备发表推送信息
        public static final int httpCode1110 = 1110;//查询活动是否已经准备发表推送信息
        public static final int httpCode1111 = 1111;//获取校园交易会购买记录
        /**
         * Also accepted by isSpecialAction.
         */
        public static final int httpCode1106 = 1106;//获取手机号 SMS模块注销  1106
        public static final int httpCode1107 = 1107;//用购买交易会获得币

        public static final int httpCode1306 = 1306;//查询付赠品

        public static final int httpCode1309 = 1309;//商品详情
        public static final int httpCode1307 = 1307;//查询购买订单的总个数
        public static final int httpCode1308 = 1308;//添加购物车

        //---------------------交友
        public static final int httpCode1409 = 1409;//屏蔽交友请求人的信息
        public static final int httpCode1410 = 1410;//发表交友请求信息
        public static final int httpCode1411 = 1411;//获取交友请求\别人向我发出的交友请求
        public static final int httpCode1412 = 1412;//更新交友请求\别人向我发出的交友请求
        public static final int httpCode1413 = 1413;//获取互相交友的人的列表\获取潜在交友人列表

        //----------------------活动
        public static final int httpCode1508 = 1508;//收藏活动
        public static final int httpCode1503 = 1503;//查询活动
        public static final int httpCode1504 = 1504;//查询活动评论
        public static final int httpCode1505 = 1505;//查询活动点赞
        public static final int httpCode1506 = 1506;//查询活动留言

        //---------------------买卖
        public static final int httpCode1001 = 1001;//查询首页综合数据
        public static final int httpCode2202 = 2202;//查询评价反馈结果
        public static final int httpCode2203 = 2203;//发布评价反馈推送
        public static final int httpCode2204 = 2204;//获取完整的评论信息

        public static final int httpCode5000 = 5000;//查询店铺信息

        /**
         * Computed as 5000 - 1000 = 4000, and 4001 to 4005 add offsets to it, so editing
         * httpCode5000 moves this whole series.
         */
        public static final int httpCode4000 = httpCode5000 - 1000;//4000发表店铺的信息
        public static final int httpCode4001 = httpCode4000 + 1;//4001,查询店铺发表的店铺信息
        public static final int httpCode4002 = httpCode4000 + 2;//4002获取评论信息
        public static final int httpCode4003 = httpCode4000 + 3;//4003,发表评论
        public static final int httpCode4004 = httpCode4000 + 4;//4004获取店铺默认店铺信息信息
        public static final int httpCode4005 = httpCode4000 + 5;//4005获取店铺默认推荐信息

        public static final int httpCode3000 = 3000;//获取聊天室的秘钥
        /**
         * From here through httpCode3016 each value is httpCode3000 plus an offset; for example,
         * 3000 + 16 gives 3016.
         */
        public static final int httpCode3001 = httpCode3000 + 1;//创建聊天室3001
        public static final int httpCode3002 = httpCode3000 + 2;//更改聊天室3002
        public static final int httpCode3003 = httpCode3000 + 3;//检查是否有推送消息3003
        public static final int httpCode3004 = httpCode3000 + 4;//获取是否有推送消息,获取缩略信息3004
        public static final int httpCode3005 = httpCode3000 + 5;//置已过期的聊天室为删除状态3005
        public static final int httpCode3006 = httpCode3000 + 6;//根据聊天室的序号，查询完整的聊天室信息3006
        public static final int httpCode3007 = httpCode3000 + 7;//根据条件查询推送列表，用作更新所有聊天室3007
        public static final int httpCode3008 = httpCode3000 + 8;//商家和商家聊天列表
        public static final int httpCode3009 = httpCode3000 + 9;//商家和用户聊天列表
        public static final int httpCode3010 = httpCode3000 + 10;//商家与所有粉丝聊天列表
        public static final int httpCode3011 = httpCode3000 + 11;//商家与活动报名的用户聊天列表
        public static final int httpCode3012 = httpCode3000 + 12;//商家与订单中的用户聊天列表
        public static final int httpCode3013 = httpCode3000 + 13;//商家关闭聊天室，不在显示在聊天列表中
        public static final int httpCode3014 = httpCode3000 + 14;//用户与商家聊天列表(用户创建的聊天室、且聊天室状态为，已开启、休眠中)
        public static final int httpCode3016 = httpCode3000 + 16;//用户与商家聊天列表(用户创建的聊天室、且聊天室状态为，已开启、休眠中)

        public static final int httpCode1507 = 1507;//分析活动的文字
        public static final int httpCode1601 = 1601;//转发帖子
        public static final int httpCode1606 = 1606;//获取列表帖子分类集合
        public static final int httpCode1602 = 1602;//获取列表的帖子
        public static final int httpCode1603 = 1603;//获取刷新帖子
        public static final int httpCode1604 = 1604;//获取加载更多帖子
        public static final int httpCode1607 = 1607;//屏蔽联系人发送帖子
        public static final int httpCode1605 = 1605;//获取列表帖子分类集合

        public static final int httpCode1703 = 1703;//获取活动集合列表和栏目视图

        public static final int httpCode1709 = 1709;//获取活动集合列表和栏目视图

        public static final int httpCode1705 = 1705;//获取推荐的活动的信息
        public static final int httpCode1710 = 1710;//获取关注的活动的信息
        public static final int httpCode1706 = 1706;//获取最新的活动的信息
        public static final int httpCode1707 = 1707;//获取活动的栏目
        public static final int httpCode1708 = 1708;//获取活动的栏目Collection

        public static final int httpCode1802 = 1802;//用户通过ID查询用户信息(发现模块，查看别人资料)
        public static final int httpCode1803 = 1803;//表示附近的人的位置信息的集合

        public static final int httpCode1901 = 1901;//提交手机反馈信息
        public static final int httpCode1902 = 1902;//查询当前版本是否有升级
        public static final int httpCode1903 = 1903;//获得最新的版本信息

        public static final int httpCode2000 = 2000;//查询商家的5星好评率
        public static final int httpCode2003 = 2003;//查询商家的5星好评率
        public static final int httpCode2001 = 2001;//查询产品信息完整信息
        public static final int httpCode2004 = 2004;//查询产品信息完整信息

        public static final int httpCode2200 = 2200;//表示上传文件
        public static final int httpCode2201 = 2201;//查询上传路径

        // ----------聊天界面的---1002
        public static final int httpCode1002 = 1002;//发信息

        /**
         * From 3017 on the values are literals, not offsets. If httpCode3000 were changed, 3001 to
         * 3016 would move but these would not, and the two ranges could overlap.
         */
        public static final int httpCode3017 = 3017;// 动态认购
        public static final int httpCode3018 = 3018;// 恢复商城币
        public static final int httpCode3019 = 3019;// 查询当前登录账号的子账号
        public static final int httpCode3020 = 3020;// 创建子账号
        public static final int httpCode3021 = 3021;// 查询产品类别
        public static final int httpCode3022 = 3022;// 查询产品型号列表
        public static final int httpCode3023 = 3023;// 商品上架（新增或删除）
        public static final int httpCode3024 = 3024;// 查询商城的产品轮播展示
        public static final int httpCode3025 = 3025;// 查询商家轮播展示图
        public static final int httpCode3026 = 3026;// 打印签章发票
        public static final int httpCode3027 = 3027;// 返回业务员工作量统计
        public static final int httpCode3028 = 3028;// 商家返回订单信息
        public static final int httpCode3029 = 3029;// 查询商家产品的种类集合
        public static final int httpCode3030 = 3030;// 设定子账号的权限(多权限)

        public static final int httpCode1003 = 1003;//查看学校里的动态
        /**
         * Computed as 1002 + 2 = 1004. It is checked by isSpecialAction, so its value depends on
         * httpCode1002.
         */
        public static final int httpCode1004 = httpCode1002 + 2;//查看商家的我收到的消息
        /**
         * Computed as 1002 + 3 = 1005.
         */
        public static final int httpCode1005 = httpCode1002 + 3;//查看用户的未读消息的条数
        /**
         * Accepted by isSpecialAction.
         */
        public static final int httpCode1011 = 1011;//表示用户获取了《结婚样板》

        public static final int httpCode1012 = 1012;// 没有该动作,表示用户预览了结婚的风格
        public static final int httpCode1013 = 1013;// 没有该动作,刷新推荐结婚样板
        public static final int httpCode1014 = 1014;// 表示用户收藏了结婚样板
        public static final int httpCode1015 = 1015;//表示用户上传了结婚样板
        public static final int httpCode1016 = 1016;//表示用户修改了结婚样板
        public static final int httpCode1017 = 1017;//表示用户提交了自己的解决方案，累计评论+1

        public static final int httpCode1018 = 1018;//表示用户查看了整套金额方案,，同时也是评论（评论量+1）

        public static final int httpCode1020 = 1020;//表示用户删除了结婚样板
        public static final int httpCode1019 = 1019;//表示用户删除了自己的方案
        public static final int httpCode1100 = 1100;//表示用户发表了结婚样板
        public static final int httpCode1101 = 1101;//表示用户查看了当前商家的已发布的样板
        public static final int httpCode1102 = 1102;//表示用户查看了商家推送出的新的结婚样板信息
        /**
         * Same value as httpCode1104, and the next line matches httpCode1105, so value comparisons
         * treat each pair as one action.
         */
        public static final int altHttpCode1104 = 1104;//×未完成、无
        public static final int altHttpCode1105 = 1105;//×未完成、无

        /**
         * The 1204 to 1207 group sits next to httpCode1200 declared above and shares its 12xx
         * range.
         */
        public static final int httpCode1205 = 1205;//查看对方留言中的所有消息
        public static final int httpCode1206 = 1206;//查看方留言的数量
        public static final int httpCode1204 = 1204;//查看对方留言中的所有消息
        public static final int httpCode1207 = 1207;//获取对方的最新消息  LineOfLeavewords

        public static final int httpCode1906 = 1906;//同步本地账户信息（余额，收益，提现账号，领导数...）
        public static final int httpCode1907 = 1907;//查询用户领取手机的列表

    }
}
