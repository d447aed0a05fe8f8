/*
 * Stand-in of the host platform's form view, which the host hands in.
 */
package kd.bos.form;

public interface IFormView {

    FormShowParameter getFormShowParameter();

    String getPageId();

    void showForm(FormShowParameter parameter);
}
