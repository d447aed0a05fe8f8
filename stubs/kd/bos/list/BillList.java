/*
 * Stand-in of the host platform's list control: the entity it lists and its view.
 */
package kd.bos.list;

import kd.bos.form.IFormView;

public class BillList {

    private final String billFormId;

    private final IFormView view;

    public BillList(String billFormId, IFormView view) {
        this.billFormId = billFormId;
        this.view = view;
    }

    public String getBillFormId() {
        return billFormId;
    }

    public IFormView getView() {
        return view;
    }
}
