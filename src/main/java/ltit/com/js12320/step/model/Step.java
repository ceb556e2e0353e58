package ltit.com.js12320.step.model;

/**
 * One day of the step list: the date as "yyyy-MM-dd" and that day's count.
 */
public class Step {

    private String step_day;
    private String step_num;

    public String getStep_day() {
        return step_day;
    }

    public void setStep_day(String step_day) {
        this.step_day = step_day;
    }

    public String getStep_num() {
        return step_num;
    }

    public void setStep_num(String step_num) {
        this.step_num = step_num;
    }
}
