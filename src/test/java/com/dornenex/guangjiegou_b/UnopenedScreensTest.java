/*
 * Launches screens that no in-app path reaches, then walks their controls. The two helpers at the
 * end check that every click opens a screen of the expected class showing the expected texts. The
 * wallet test clicks each row of one wallet activity in turn and finally checks that the backend
 * received no new requests. The second test logs in a seeded account, opens the data count and
 * collection entries from the home list, then launches each certification page and checks which
 * screen its retry button starts.
 */
package com.dornenex.guangjiegou_b;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.dornenex.guangjiegou_b.ui.activity.AccAcMainActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccAcRequestLinkActivity;
import com.dornenex.guangjiegou_b.ui.activity.AssociatedActivity;
import com.dornenex.guangjiegou_b.ui.activity.AssociatedFailActivity;
import com.dornenex.guangjiegou_b.ui.activity.AuditActivity;
import com.dornenex.guangjiegou_b.ui.activity.AuthenticatedActivity;
import com.dornenex.guangjiegou_b.ui.activity.AuthenticatedFailActivity;
import com.dornenex.guangjiegou_b.ui.activity.BindingActivity;
import com.dornenex.guangjiegou_b.ui.activity.BindingNextActivity;
import com.dornenex.guangjiegou_b.ui.activity.DataCountActivity;
import com.dornenex.guangjiegou_b.ui.activity.MainCollectionActivity;
import com.dornenex.guangjiegou_b.ui.activity.MyWalletActivity;
import com.dornenex.guangjiegou_b.ui.activity.NoBindingActivity;
import com.dornenex.guangjiegou_b.ui.activity.RelevanceActivity;
import com.dornenex.guangjiegou_b.ui.activity.SelectCardActivity;
import com.dornenex.guangjiegou_b.ui.activity.SettingWithdrawDepositPwdActivity;
import com.dornenex.guangjiegou_b.ui.activity.SubmitSuccess;
import com.dornenex.guangjiegou_b.ui.activity.UnautherizedActivity;
import com.dornenex.guangjiegou_b.ui.activity.UpdateWithdrawDepositPwdActivity;
import com.dornenex.guangjiegou_b.ui.activity.WithdrawActivity;
import com.dornenex.guangjiegou_b.ui.activity.WithdrawDepositPwdNextActivity;
import com.dornenex.guangjiegou_b.ui.activity.WithdrawDetailActivity;
import com.dornenex.guangjiegou_b.ui.activity.WithdrawExplainActivity;
import com.dornenex.guangjiegou_b.ui.activity.WithdrawRecordActivity;
import com.dornenex.guangjiegou_b.ui.activity.WithdrawSucceedActivity;
import com.dornenex.guangjiegou_b.ui.view.ProgressWebView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens nothing in the app opens, started as the host would (the wallet chain, certification pages), and the home grid's data count and collection. */
@RunWith(AppTestRunner.class)
public class UnopenedScreensTest {
    private final Backend backend = Backend.shared();

    @Test
    public void walletScreensOpenTheScreensTheirControlsName() {
        // This is the request count before any wallet screen opens. The last assertion compares
        // against it, so a request sent by any wallet screen fails the test.
        int sent = backend.received().size();
        Activity wallet = opened(Screens.launch(MyWalletActivity.class), "我的钱包", "绑定银行卡", "提现密码", "提现记录", "提现");
        // Every branch clicks a control on the same wallet activity, so screens opened earlier
        // need not be closed. next() then takes whatever that click started.
        Screens.click(wallet, R.id.rela_record);
        opened(next(WithdrawRecordActivity.class), "提现记录");

        Screens.click(wallet, R.id.rela_pwd);
        Activity pwd = opened(next(UpdateWithdrawDepositPwdActivity.class), "修改提现密码", "下一步");
        Screens.click(pwd, "下一步");
        opened(next(WithdrawDepositPwdNextActivity.class), "修改提现密码");

        Screens.click(wallet, R.id.rela_ka);
        Activity binding = opened(next(BindingActivity.class), "绑定银行卡", "暂未绑定银行卡", "添加");
        Screens.click(binding, "添加");
        Activity bindingNext = opened(next(BindingNextActivity.class), "绑定银行卡", "下一步将设置提现支付密码");
        Screens.click(bindingNext, "下一步");
        opened(next(SettingWithdrawDepositPwdActivity.class), "设置提现密码");

        Screens.click(wallet, R.id.btn_withdraw);
        Activity withdraw = opened(next(WithdrawActivity.class), "提现", "选择银行卡", "下一步");
        // The help mark is touched rather than clicked. The withdraw screen stays the source for
        // the two clicks after it.
        Screens.touch(withdraw, "?");
        opened(next(WithdrawExplainActivity.class), "提现说明");
        Screens.click(withdraw, "选择银行卡");
        opened(next(SelectCardActivity.class), "选择银行卡");
        Screens.click(withdraw, "下一步");
        opened(next(WithdrawSucceedActivity.class), "提现成功");

        // The no-binding screen is launched directly. Its next button must start the same screen
        // as the binding screen's add button.
        Activity noBinding = opened(Screens.launch(NoBindingActivity.class), "绑定银行卡", "下一步");
        Screens.click(noBinding, "下一步");
        // Only the type is checked, because this screen's texts were already checked after the add
        // button above.
        next(BindingNextActivity.class);
        opened(Screens.launch(WithdrawDetailActivity.class), "提现详情");

        // Gives any delayed request 500 ms to be sent before the count is compared.
        Screens.passTime(500);
        assertEquals("the wallet screens send nothing", sent, backend.received().size());
    }

    @Test
    public void dataCountCollectionAndCertificationPagesOpen() {
        String phone = backend.freshPhone();
        // The seeded account and shop let logIn reach the home screen, whose list holds the data
        // count and collection entries.
        backend.seedAccount(phone, "pwd123", "Ann");
        backend.seedShop(phone, "Ann's Shop");
        Activity main = Screens.logIn(phone, "pwd123");
        ((RecyclerView) main.findViewById(R.id.recycler_view)).smoothScrollToPosition(3);
        Screens.passTime(1000);
        Screens.touch(main, "数据统计");
        Activity count = next(DataCountActivity.class);
        ProgressWebView page = count.findViewById(R.id.mainWebView);
        // The data count screen loads a fixed web address into its ProgressWebView with JavaScript
        // on. The Robolectric shadow reports the last URL it loaded.
        assertEquals("https://m.baidu.com/?from=844b&vit=fps", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());

        Screens.touch(main, "我要收款");
        Activity collection = opened(next(MainCollectionActivity.class), "我要收款", "扫一扫，向我付款");
        // Beyond its texts, the collection screen must also have set a drawable on its image view.
        assertNotNull(((ImageView) collection.findViewById(R.id.main_collection_image)).getDrawable());

        opened(Screens.launch(AuditActivity.class), "认证中心", "认证审核中");
        opened(Screens.launch(AuthenticatedActivity.class), "认证中心", "已认证");
        opened(Screens.launch(AssociatedActivity.class), "认证中心", "已关联");
        // The unauthorized and relevance pages are checked only for the shared title, not for a
        // status text.
        opened(Screens.launch(UnautherizedActivity.class), "认证中心");
        opened(Screens.launch(RelevanceActivity.class), "认证中心");
        opened(Screens.launch(SubmitSuccess.class), "提交成功");
        Activity authFail = opened(Screens.launch(AuthenticatedFailActivity.class), "认证中心", "认证失败", "重新认证");
        Screens.touch(authFail, "重新认证");
        // started() gives the intent of the screen the touch started without opening it, so only
        // the target class is compared.
        assertEquals(AccAcMainActivity.class.getName(), Screens.started().getComponent().getClassName());
        Activity linkFail = opened(Screens.launch(AssociatedFailActivity.class), "认证中心", "关联失败", "重新关联");
        Screens.touch(linkFail, "重新关联");
        assertEquals(AccAcRequestLinkActivity.class.getName(), Screens.started().getComponent().getClassName());
    }

    /** Opens the screen the last click started, which must be of this type. */
    private static Activity next(Class<? extends Activity> type) {
        Activity screen = Screens.next();
        assertEquals(type, screen.getClass());
        return screen;
    }

    /** Asserts the screen shows these texts and returns it. */
    private static Activity opened(Activity screen, String... texts) {
        // Each expected text must equal a whole entry of the shown texts. A failure names the
        // missing text and describes the screen.
        List<String> shown = Screens.texts(screen);
        for (String text : texts) {
            assertTrue(text + " on " + Screens.describe(screen), shown.contains(text));
        }
        return screen;
    }
}
