/*
 * Lets the user choose whether to request an invoice, whether it is for a company, and enter a
 * title and content. The choices go back to the calling activity as one comma-joined string under
 * the "invoice" extra. Two radio-group listeners keep the int flags current as the checked buttons
 * change. The done button packs the flags and the two text fields, while the back control closes
 * the screen without setting a result.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

public class InvoiceOrderActivity extends Activity implements View.OnClickListener {

    private Button done;
    private RadioGroup should_invoice;
    private RelativeLayout invoice_content_layout;
    private LinearLayout makesure_order_back;
    private RadioGroup radioGroup_invoice_content;
    private EditText invoice_input_title, invoice_input_content;
    /**
     * 1 while is_should is checked, otherwise 0; the same listener also shows or hides the content
     * layout.
     */
    private int invoiceType = 0;
    /**
     * 1 while radio_company is checked, otherwise 0.
     */
    private int persiontype = 0;

    private static final String INVOICE_RESULT = "invoice";// 发票

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_invoice);
        done = (Button) findViewById(R.id.done);
        should_invoice = (RadioGroup) findViewById(R.id.should_invoice);
        invoice_content_layout = (RelativeLayout) findViewById(R.id.invoice_content_layout);
        makesure_order_back = (LinearLayout) findViewById(R.id.makesure_order_back);
        radioGroup_invoice_content = (RadioGroup) findViewById(R.id.radioGroup_invoice_content);

        invoice_input_title = (EditText) findViewById(R.id.invoice_input_title);
        invoice_input_content = (EditText) findViewById(R.id.invoice_input_content);

        done.setOnClickListener(this);
        makesure_order_back.setOnClickListener(this);
        should_invoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked button, or a cleared group (id -1), counts as no invoice and
                // hides the content fields.
                if (group.getCheckedRadioButtonId() == R.id.is_should) {
                    invoice_content_layout.setVisibility(View.VISIBLE);
                    invoiceType = 1;
                } else {
                    invoice_content_layout.setVisibility(View.GONE);
                    invoiceType = 0;
                }
            }
        });

        radioGroup_invoice_content
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (group.getCheckedRadioButtonId() == R.id.radio_company) {
                            persiontype = 1;
                        } else {
                            persiontype = 0;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.makesure_order_back:
                // No result is set, so the caller receives RESULT_CANCELED and no extra.
                finish();
                break;
            case R.id.done:
                Intent intent = new Intent();
                // Fields are joined in a fixed order: type, person type, title, content. For
                // example, 1, 1, "ABC" and "Office" give "1,1,ABC,Office". The text is added as
                // typed, so any comma in it adds fields. The title and content are sent even when
                // invoiceType is 0 and their layout is hidden.
                intent.putExtra(INVOICE_RESULT, invoiceType
                        + "," + persiontype + ","
                        + invoice_input_title.getText() + ","
                        + invoice_input_content.getText());
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }

    }

}
