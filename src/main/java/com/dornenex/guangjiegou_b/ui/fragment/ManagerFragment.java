/*
 * Builds the management tab, whose layout and buttons depend on the role stored under "isShopper"
 * in AppShare, and routes button taps to other screens. initView picks the layout, wires each
 * button it contains to this fragment as click listener and sets up the toolbar. onClick then
 * dispatches on the tapped view's id, either through UiHelper or by starting an activity. The role
 * and flag are read each time the view is built, so a change shows only when the view is created
 * again.
 */
package com.dornenex.guangjiegou_b.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.store.sp.AppShare;
import com.dornenex.guangjiegou_b.ui.activity.OrderManagementActivity;
import com.dornenex.guangjiegou_b.ui.activity.StoreWordActivity;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.UiHelper;
import com.dornenex.guangjiegou_b.vo.entity.AccountEntity;

public class ManagerFragment extends BaseFragment implements View.OnClickListener {

    private int isManager;
    private View view;

    @Override
    protected void preInitData() {
        AccountEntity accountEntity = new AccountEntity();
        isManager = accountEntity.getIsManager();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Role 0 shows the assistant layout with the coupon and orders buttons; role 1 shows the manager
        // layout. Any other value leaves view unset, and the toolbar lookup below would then fail.
        int role = AppShare.getInstance(baseActivity).getInt("isShopper", 0);
        switch (role) {
            case 0:
                view = inflater.inflate(R.layout.fragment_manager_assistant, container, false);
                View orders = view.findViewById(R.id.btn_orders);
                orders.setOnClickListener(this);

                View coupon = view.findViewById(R.id.btn_coupon);
                coupon.setOnClickListener(this);
                break;
            case 1:

                // Managers get one of two layouts chosen by the "showhotpush" flag, which defaults
                // to 1; only the layout used when the flag is not 1 has a hot-push button wired,
                // e.g. a stored 0 inflates fragment_manager and wires bt_hot_push.
                int showhotpush = AppShare.getInstance(getActivity()).getInt("showhotpush", 1);
                if (showhotpush == 1) {
                    view = inflater.inflate(R.layout.fragment_manager2, container, false);
                } else {
                    view = inflater.inflate(R.layout.fragment_manager, container, false);

                    View bt_hot_push = view.findViewById(R.id.bt_hot_push);
                    bt_hot_push.setOnClickListener(this);

                }

                // These four ids are looked up in whichever manager layout was inflated, so both
                // layouts must contain them or setOnClickListener would be called on null.
                View storecar = view.findViewById(R.id.bt_my_store);
                storecar.setOnClickListener(this);
                View myassist = view.findViewById(R.id.bt_assistant);
                myassist.setOnClickListener(this);
                View imessage = view.findViewById(R.id.bt_message);
                imessage.setOnClickListener(this);
                View bt_acc_management = view.findViewById(R.id.bt_campaign_management);
                bt_acc_management.setOnClickListener(this);
                break;

        }

        // Both role layouts must include a ToolBar with id toolbar; its back action is hidden
        // here.
        ToolBar toolbar = (ToolBar) view.findViewById(R.id.toolbar);
        toolbar.setBackActInvisible();
        toolbar.setTitle("管理");
        return view;
    }

    @Override
    protected void initData() {
        int hotpush = AppShare.getInstance(getActivity()).getInt("showhotpush",1);
        boolean flag;
        if (hotpush==1){
            flag = false;
        } else {
            flag = true;
        }
        if (!flag){


        }
    }

    /**
     * This class registers no observers, so there is nothing to remove.
     */
    @Override
    protected void unRegisterObserver() {

    }

    @Override
    public void onClick(View v) {
        // Only views wired in initView reach here; the assistant's coupon button and the manager's
        // campaign button both open the same campaign screen.
        switch (v.getId()) {
            case R.id.btn_coupon:
                UiHelper.showCampaignManager(getActivity());
                break;
            case R.id.btn_orders:
                goActivity(OrderManagementActivity.class, null);
                break;

            case R.id.bt_my_store:
                UiHelper.showMyStore(getActivity());
                break;
            case R.id.bt_hot_push:
                UiHelper.showHotPush(getActivity());
                break;
            case R.id.bt_campaign_management:
                UiHelper.showCampaignManager(getActivity());
                break;

            case R.id.bt_assistant:
                UiHelper.showAssistant(getActivity());
                break;
            case R.id.bt_message:
                goActivity(StoreWordActivity.class,null);

                break;
        }
    }
}
