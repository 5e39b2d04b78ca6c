/*
 * Lets the user pick a sex in a bottom sheet dialog, confirm the choice in a second dialog, and
 * send it to the server. show opens the picker. A man or woman tap closes the picker and opens the
 * confirmation with the code "0" or "1". Confirming calls ApiUrls.updateSex with a
 * SexUpdateCallback, which saves the returned sex into the User singleton and reports the outcome
 * to the listener given to show. Both dialogs are built on first use and reused on later calls.
 */
package com.galratix.u_world.view;

import android.content.Context;
import android.view.View;

import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.dialog.BaseDialog;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.framelibrary.entity.UserInfoEntity;

public class SexSelector
{
    private static final String TAG = SexSelector.class.getSimpleName();
    /**
     * Replaced on each show call. The callbacks read this field when a request finishes, so a
     * later show call sends an earlier pending result to the new listener.
     */
    private SexSelectListener listener;
    private BaseDialog sexDialog;
    private BaseDialog confirmDialog;
    private Context context;

    public SexSelector(Context context)
    {
        this.context = context;
    }

    public void show(SexSelectListener listener)
    {
        this.listener = listener;
        // Built only on the first call; later calls reuse the same dialog and its click listeners.
        if(sexDialog == null)
        {
            sexDialog = new BaseDialog.Builder(context)
                    .setLayoutId(R.layout.layout_dialog_select_sex)
                    .setOnClick(R.id.tv_select_sex_man, new SexOptionClickListener())
                    .setOnClick(R.id.tv_select_sex_women, new SexOptionClickListener())
                    .setOnClick(R.id.tv_select_sex_cancel, new SexOptionClickListener())
                    .fullWidth()
                    .fromBottom(true)
                    .create();
        }
        // A visible picker is dismissed before show, so the call always ends with a fresh show of
        // the picker.
        if(sexDialog.isShowing())
        {
            sexDialog.dismiss();
        }
        sexDialog.show();
    }

    public String getSexText(String sex)
    {
        // Maps "0" and "1" to the two display labels. Any other value, including null or the empty
        // code, gives an empty string.
        return "0".equals(sex) ? "男" : "1".equals(sex) ? "女" : "";
    }

    /**
     * The null checks let this run before either dialog has been built.
     */
    public void dismissDialogs()
    {
        if(sexDialog != null && sexDialog.isShowing()) sexDialog.dismiss();
        if(confirmDialog != null && confirmDialog.isShowing()) confirmDialog.dismiss();
    }

    public boolean isDialogShowing()
    {
        return (sexDialog != null && sexDialog.isShowing()) || (confirmDialog != null && confirmDialog.isShowing());
    }

    private class SexOptionClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Stays empty only if the tapped view matches none of the three option ids.
            String sex = "";
            int id = v.getId();
            if(id == R.id.tv_select_sex_cancel)
            {
                sexDialog.dismiss();
            }else
            {
                if(id == R.id.tv_select_sex_man)
                {
                    sex = "0";
                }else if(id == R.id.tv_select_sex_women)
                {
                    sex = "1";
                }
                sexDialog.dismiss();
                // Built once. Its cancel listener keeps the first sex it saw, but
                // ConfirmClickListener uses sex only for the confirm button id, so cancel just
                // dismisses.
                if(confirmDialog == null)
                {
                    confirmDialog = new BaseDialog.Builder(context)
                            .setLayoutId(R.layout.layout_dialog_sex_confirm)
                            .setOnClick(R.id.tv_dialog_cancel_btn, new ConfirmClickListener(sex))
                            .fullWidth()
                            .create();
                }
                if(confirmDialog.isShowing())
                {
                    confirmDialog.dismiss();
                }
                // Re-attached on every selection so that the reused confirm button carries the sex
                // just chosen, not one from an earlier open.
                confirmDialog.setViewOnClick(R.id.tv_dialog_confirm_btn,new ConfirmClickListener(sex));
                confirmDialog.setViewText(R.id.tv_dialog_content,"性别设置之后不可更改，请确认是否将性别设置为“"+getSexText(sex)+"”?");
                confirmDialog.show();
            }
        }
    }

    private class ConfirmClickListener implements View.OnClickListener
    {
        private String sex;

        public ConfirmClickListener(String sex)
        {
            this.sex = sex;
        }

        @Override
        public void onClick(View v)
        {
            // Any other button, such as cancel, only dismisses. In both cases the dialog closes
            // right after the request is started.
            if(v.getId() == R.id.tv_dialog_confirm_btn)
            {
                ApiUrls.updateSex(context,sex,new SexUpdateCallback(sex));
            }
            confirmDialog.dismiss();
        }
    }

    /**
     * Keeps the requested code so the listener gets its label, while the User singleton is set
     * from the sex in the server response.
     */
    private class SexUpdateCallback extends BaseHttpCallback<UserInfoEntity>
    {
        private String sex;

        public SexUpdateCallback(String sex)
        {
            this.sex = sex;
        }

        @Override
        protected void onResponseSuccess(UserInfoEntity data)
        {
            onSexSaved(data);
        }

        protected void onSexSaved(UserInfoEntity user)
        {
            User.getInstance().setSex(user.getSex());
            if(listener != null) listener.onSexSelected(getSexText(sex));
            sexDialog.dismiss();
        }

        @Override
        protected void onResponseFail(Context context, String resultCode, String resultDesc)
        {
            // The base handling in super runs before the listener is notified.
            super.onResponseFail(context, resultCode, resultDesc);
            if(listener != null) listener.onSexFailed(resultCode,resultDesc);
            sexDialog.dismiss();
        }

        @Override
        protected void onResponseError(Context context, String resultCode, String resultDesc)
        {
            super.onResponseError(context, resultCode, resultDesc);
            if(listener != null) listener.onSexFailed(resultCode,resultDesc);
            sexDialog.dismiss();
        }
    }


    /**
     * On success callers get the display label. When the request fails or errors, they get the
     * server's result code and description.
     */
    public interface SexSelectListener
    {
        void onSexSelected(String sexText);
        void onSexFailed(String errorCode, String errorMsg);
    }
}
