/*
 * Gives every pager page two input helpers. notANumber checks fields before a button parses them.
 * showWarning shows the modal message that notANumber and the forms' range checks both use.
 */
package selrolia.com.rnxtools;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Base of the calculator screens' pager pages.
 */
public class BaseFragment extends Fragment {

    /**
     * Shows a warning and returns true when a field is empty or not a number, so that a form's
     * button sends nothing instead of failing in Double.parseDouble.
     */
    protected boolean notANumber(TextView... fields) {
        // Stops at the first bad field, so only one warning appears however many fields fail. An
        // empty field, a lone "-" and a lone "." all throw NumberFormatException and count as bad.
        for (TextView field : fields) {
            try {
                Double.parseDouble(field.getText().toString());
            } catch (NumberFormatException e) {
                showWarning("VREDNOST SVAKOG POLJA MORA BITI BROJ");
                return true;
            }
        }
        return false;
    }

    protected void showWarning(String message) {
        // getActivity() supplies the dialog's context, so the fragment must be attached when a
        // warning is shown.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("RnxTools+ UPOZORENJE");
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
