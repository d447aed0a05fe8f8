/*
 * Stand-in of the host platform's view: it keeps the parameter it was opened with and the forms it
 * was asked to show.
 */
package kd.bos.form;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FormView implements IFormView {

    private final String pageId = UUID.randomUUID().toString();

    private final FormShowParameter formShowParameter;

    private final List<FormShowParameter> shownForms = new ArrayList<>();

    public FormView(FormShowParameter formShowParameter) {
        this.formShowParameter = formShowParameter;
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    @Override
    public void showForm(FormShowParameter parameter) {
        shownForms.add(parameter);
    }

    public List<FormShowParameter> getShownForms() {
        return shownForms;
    }
}
