/*
 * Maps the leading digits of a bank card number to a bank name. The table is read from the raw
 * bank_info resource when getInstance first creates the shared instance. release drops the table
 * and the instance, so the next getInstance reads the resource again.
 */
package app.place;

import android.content.Context;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ResourceTools;

import java.util.HashMap;

public class BankCodeLookup {

    private HashMap<String, String> bankCodes;

     private static BankCodeLookup instance = null;

    public static BankCodeLookup getInstance(Context context) {
        if (instance == null) {
            instance = new BankCodeLookup(context);
        }
        return instance;
    }

    private BankCodeLookup(Context context) {
        bankCodes = new HashMap<>();
        String bankCodeContent = ResourceTools.getStringFromRawResource(context, R.raw.bank_info);
        String data[] = bankCodeContent.split("\n");
        for (String info: data) {
            String[] code = info.split(",");
            bankCodes.put(code[0], code[1]);
        }
    }

    public void release() {
        bankCodes = null;
        instance = null;
        Runtime.getRuntime().gc();
    }

    public String lookupBankName(String bankCardNumber) {
        String name = null;
        // Numbers of six or more digits are keyed by their first six, a number of exactly five by
        // all five. Shorter input, or a prefix not in the table, gives null.
        if (bankCardNumber.length() >= 6) {
            String code = bankCardNumber.substring(0, 6);
            if (bankCodes.containsKey(code)) {
                name = bankCodes.get(code);
            }
        } else if (bankCardNumber.length() == 5) {
            String code = bankCardNumber.substring(0, 5);
            name = bankCodes.get(code);
        }
        return name;
    }

}
