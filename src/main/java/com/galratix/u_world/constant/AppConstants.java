/*
 * App-wide constants, all public static final: a service phone number, a page size, task
 * difficulty, state, code, kind and type numbers, task and page titles, URL parameter prefixes,
 * share text, task codes, statistics event and parameter keys, and relative page paths for
 * statistics.
 */
package com.galratix.u_world.constant;

/**
 * 功能：常量值
 */
public class AppConstants {

    /**
     * Digits only; PHONE_SERVICE_DASHED holds the same number with dashes, so a change must update
     * both.
     */
    public static final String PHONE_SERVICE = "4001234567";
    public static final String PHONE_SERVICE_DASHED = "400-123-4567";

    /**
     * Page size of 100 items.
     */
    public static final int PAGE_SIZE=100;


    public static final String APP_TYPE="app";

    //等级
    public static final int LEVEL_ONE=1;
    public static final int LEVEL_TWO=2;
    public static final int LEVEL_THREE=3;
    /**
     * Difficulty is a String key here, while LEVEL_ONE to LEVEL_THREE are ints, so a value of one
     * kind never equals a value of the other.
     */
    public static final String DIFFICULTY_EASY_KEY="easily";
    public static final String DIFFICULTY_COMMON_KEY="commonly";
    public static final String DIFFICULTY_KEY="difficulty";

    //状态
    public static final int ZERO_STATE=0;
    /**
     * States, codes and kinds are plain ints counting from 0, so unrelated constants share values:
     * ZERO_STATE, CODE_ZERO and KIND_ZERO are all 0, and the compiler cannot tell them apart.
     */
    public static final int ONE_STATE=1;

    //编码
    public static final int CODE_ZERO=0;
    public static final int CODE_ONE=1;
    public static final int CODE_TWO=2;
    public static final int CODE_THREE=3;

    //任务名称
    public static final String DAILY_CLAIM_TITLE="日常领取";
    public static final String GAME_SIMPLE_TITLE="游戏-简单";
    public static final String GAME_MEDIUM_TITLE="游戏-中等";
    public static final String GAME_HARD_TITLE="游戏-困难";

    //任务类型
    public static final int KIND_ZERO=0;
    public static final int KIND_ONE=1;
    public static final int KIND_TWO=2;

    //任务状态
    public static final String SORT_ONE="1";
    /**
     * Task status values are Strings "1" to "3"; comparing them with an int needs a conversion,
     * and comparing Strings needs equals rather than ==.
     */
    public static final String SORT_TWO="2";
    public static final String SORT_THREE="3";

    //特殊ID
    public static final String PHONE_SERVICE_ID = "4";

    //类型
    public static final int PRIMARY_TYPE=1;
    /**
     * NO_TYPE is 0, and SECONDARY_TYPE to QUATERNARY_TYPE run from 1 to 3.
     */
    public static final int NO_TYPE=0;
    public static final int SECONDARY_TYPE=1;
    public static final int TERTIARY_TYPE=2;
    public static final int QUATERNARY_TYPE=3;

    //任务
    public static final int TASK_ONE=1;
    public static final int TASK_TWO=2;
    public static final int TASK_THREE=3;

    //特殊跳转
    public static final String INVITE_TITLE = "邀请注册";
    public static final String SHARE_PRIZE_TITLE = "分享奖品";
    public static final String EXCHANGE_PRIZE_TITLE = "兑换奖品分享落地页";
    public static final String SHARE_GAME_TITLE = "分享游戏";
    public static final String TASK_LIST_TITLE = "任务列表";
    public static final String ABOUT_US_TITLE = "关于由我";
    public static final String DISCLAIMER_TITLE = "免责声明";
    public static final String USER_AGREEMENT_TITLE = "用户协议";
    public static final String EXPLORE_SECRET_TITLE = "探索秘籍";
    /**
     * Both prefixes end with "=", so the id is appended directly: PRIZE_ID_PARAM + 25 gives
     * "prizeid=25".
     */
    public static final String PRIZE_ID_PARAM = "prizeid=";
    public static final String CLAIM_ID_PARAM = "claimid=";

    //分享
    public static final String SHARE_TEXT_TITLE = "我在创世由我等你";
    public static final String SHARE_DESC = "你创造的一切价值，只属于你自己！快来和我一起创造世界吧！";

    public static final String TASK_CODE_SHARE="FXXYX";
    public static final String TASK_CODE_DAILY_LOGIN="MRDL";


    //统计参数
    //1.主页按钮点击流程统计
    public static final String MAIN_PAGE_CLICK_ID="mainPageClickId";
    //1.点击通知
    public static final String CLICK_NOTICE="clickNotice";
    //2.点击探索秘籍
    public static final String CLICK_EXPLORE_BOOK="clickExploreBook";
    //3.点击任务上挂
    public static final String CLICK_UP_TASK="clickUpTask";
    //4.点击收集物品
    public static final String CLICK_COLLECT_STUFF="clickCollectStuff";

    //2.奖品点击流程统计
    public static final String MAIN_PRIZE_CLICK_ID="mainPrizeClickId";
    /**
     * PRIZE_ID is "prizeId" with a capital I, while PRIZE_ID_PARAM is lower-case "prizeid="; they
     * are different strings and not interchangeable.
     */
    public static final String PRIZE_ID="prizeId";
    public static final String PRIZE_NAME="prizeName";
    //1.点击默认奖品列表
    public static final String CLICK_PRIZE_DEFAULT="clickPrizeDefault";
    //2.点击更多
    public static final String CLICK_PRIZE_MORE="clickPrizeMore";
    //3.金币登录
    public static final String CLICK_COIN_LOGIN="clickCoinLogin";
    //4.金币领取
    public static final String CLICK_COLLECT_COIN="clickCollectCoin";

    //3.游戏点击流程统计
    public static final String CLICK_GAME_ID="clickGameId";
    /**
     * GAME_NAME and GAME_ID are parameter keys of the game click flow. The page paths further
     * below are relative, with no leading slash, so each resolves against whatever base it is
     * joined to.
     */
    public static final String GAME_NAME="gameName";
    public static final String GAME_ID="gameId";
    //1.任务上档
    public static final String UP_TASK_ID="upTaskId";
    //2.公众号登记
    public static final String CLICK_PUBLIC_CODE="clickPublicCode";
    //3.第一次收集物品
    public static final String CLICK_FIRST_STUFF="clickFirstStuff";
    //4.实名认证
    public static final String CLICK_REAL_NAME="clickRealName";
    //5.第一次登录
    public static final String CLICK_FIRST_LOGIN="clickFirstLogin";
    //6.接下来点击玩游戏
    public static final String CLICK_PLAY_GAME="clickPlayGame";
    //7.分享游戏
    public static final String CLICK_SHARE_GAME="clickShareGame";
    //8.接下来点击邀请
    public static final String CLICK_INVITE="clickInvite";

    //统计打点
    //关注公众号页面打开
    public static final String ATTENTION_PUBLIC_PAGE="view/app/attentionPublic.html";
    //第一次领取页面打开
    public static final String FIRST_MATERIAL_PAGE="view/app/firstMaterial.html";
    //实名认证页面打开
    public static final String VERIFIED_PAGE="view/app/verified.html";
    //每日登录页面打开
    public static final String DIARY_LOGIN_PAGE="view/app/diaryLogin.html";
    //游戏入口执行游戏页面打开
    public static final String JOIN_GAME_PAGE="view/app/joinGame.html";
    //分享游戏执行分享游戏页面打开
    public static final String SHARE_GAME_PAGE="view/app/shareGame.html";
    //邀请页面打开
    public static final String INVITE_PAGE="view/app/invite.html";

}
