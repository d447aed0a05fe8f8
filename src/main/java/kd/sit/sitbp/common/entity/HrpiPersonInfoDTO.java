/*
 * A social insurance file's person and the HR ids found for it: file version and business ids,
 * HR person, employee and depemp ids, and the personal-info version and job-relation ids that
 * HrPersonInfoHelper fills.
 */
package kd.sit.sitbp.common.entity;

public class HrpiPersonInfoDTO {

    private Long sinsurFileVId;

    private Long sinsurFileBoId;

    private Long personHrId;

    private Long employeeId;

    private Long depempId;

    private Long percrevId;

    private Long empjobrelvId;

    public Long getSinsurFileVId() {
        return sinsurFileVId;
    }

    public void setSinsurFileVId(Long sinsurFileVId) {
        this.sinsurFileVId = sinsurFileVId;
    }

    public Long getSinsurFileBoId() {
        return sinsurFileBoId;
    }

    public void setSinsurFileBoId(Long sinsurFileBoId) {
        this.sinsurFileBoId = sinsurFileBoId;
    }

    public Long getPersonHrId() {
        return personHrId;
    }

    public void setPersonHrId(Long personHrId) {
        this.personHrId = personHrId;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public Long getDepempId() {
        return depempId;
    }

    public void setDepempId(Long depempId) {
        this.depempId = depempId;
    }

    public Long getPercrevId() {
        return percrevId;
    }

    public void setPercrevId(Long percrevId) {
        this.percrevId = percrevId;
    }

    public Long getEmpjobrelvId() {
        return empjobrelvId;
    }

    public void setEmpjobrelvId(Long empjobrelvId) {
        this.empjobrelvId = empjobrelvId;
    }
}
