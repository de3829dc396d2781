/*
 * Holds five strings, each with a getter and a setter. defalutPerName and defalutPerId start as
 * null, while nextStep, nextName and roleName start as empty strings, so a fresh instance reads
 * back "" for those three.
 */
package com.zenvobex.nx.office.bean;

import java.io.Serializable;

public class StepVo implements Serializable{
    private static final long serialVersionUID = -251317789288442964L;

    private String defalutPerName;

    private String defalutPerId;

    /**
     * The empty-string starting value lasts only until a setter runs; passing null to a setter
     * stores null.
     */
    private String nextStep = "";

    private String nextName = "";

    private String roleName = "";

    public String getDefalutPerName() {
        return defalutPerName;
    }

    public void setDefalutPerName(String defalutPerName) {
        this.defalutPerName = defalutPerName;
    }

    public String getDefalutPerId() {
        return defalutPerId;
    }

    public void setDefalutPerId(String defalutPerId) {
        this.defalutPerId = defalutPerId;
    }

    public String getNextStep() {
        return nextStep;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

    public String getNextName() {
        return nextName;
    }

    public void setNextName(String nextName) {
        this.nextName = nextName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

}
