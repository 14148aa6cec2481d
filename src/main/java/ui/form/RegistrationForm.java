/*
 * Wraps the phone, name and ID fields of a registration screen. It prefills the phone from the
 * saved account, registers one InputWatcher on every field, and checks formats on submit.
 * allFieldsFilled reports whether each field has non-blank text, while validate checks formats in
 * a fixed order and alerts on the first failure. The getters return trimmed text, the same form
 * the checks use.
 */
package ui.form;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import com.fentadex.logistics.model.AppPreferences;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交注册信息文本输入控件列表Form
 */
public class RegistrationForm {
    Button submitButton;

    private List<TextView> inputViews = new ArrayList<TextView>();
    private TextView phoneView;
    private TextView nameView;
    private TextView idView;
    /**
     * A single watcher instance, holding this form, is registered on all three fields.
     */
    private TextWatcher watcher = new InputWatcher(this);
    Context context;

    public RegistrationForm(Context context,
                            Button submitButton, TextView phoneView, TextView nameView, TextView idView) {
        this.context = context;
        this.submitButton = submitButton;
        this.phoneView = phoneView;
        this.nameView = nameView;
        this.idView = idView;
        setupInputs(phoneView, nameView, idView);
    }

    private void setupInputs(TextView phoneView, TextView nameView, TextView idView) {
        //设置电话号码默认值
        String account = AppPreferences.getAccount();
        // With a saved account the phone is filled in, and TYPE_NULL stops keyboard input so the
        // number stays fixed.
        if (!TextUtils.isEmpty(account)) {
            phoneView.setText(account);
            phoneView.setInputType(InputType.TYPE_NULL);
        }
        inputViews.add(phoneView);
        inputViews.add(nameView);
        inputViews.add(idView);

        for (int i = 0; i < inputViews.size(); i++) {
            inputViews.get(i).addTextChangedListener(watcher);
        }
    }

    /**
     * 判断是否所有输入都有有效字符
     *
     * @return boolean
     */
    final boolean allFieldsFilled() {
        // Any empty field stops the loop with false; an empty list would also give false.
        boolean result = false;
        for (int i = 0; i < inputViews.size(); i++) {
            if (getText(inputViews.get(i)).length() > 0) {
                result = true;
            } else {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 验证输入是否满足格式要求
     *
     * @return boolean
     */
    public boolean validate() {
        boolean result = false;
        String phone = getText(phoneView);
        String name = getText(nameView);
        String id = getText(idView);

        // Checks run phone, then name, then ID, and only the first failure is alerted, so the user
        // sees one message at a time.
        if (!StringUtil.checkPhone(phone)) {
            showAlert("手机号码格式不正确！");
        } else if (!StringUtil.checkChineseName(name)) {
            showAlert("姓名格式不正确！");
        } else if (!StringUtil.checkIdentification(id)) {
            showAlert("身份证格式不正确！");
        } else result = true;

        return result;
    }

    public String getPhone() {
        return getText(phoneView);
    }

    public String getIdentification() {
        return getText(idView);
    }

    public String getName() {
        return getText(nameView);
    }

    private String getText(TextView view) {
        // Trimming means text made only of spaces counts as empty in both allFieldsFilled and
        // validate.
        return view.getText().toString().trim();
    }

    protected void showAlert(String message) {
        XWAlertDialog.simpleAlert(context, message).show();
    }
}
