package com.quarevik.bloodpressure.diary.bp.info.chart.log.track;

/**
 * One stored reading. All values are kept as the strings the Add screen writes; date holds both
 * the day and the time of the reading.
 */
public class BloodPressure {
    private String pulse, systolic, diastolic, date, height, heightUnit, weight, weightUnit;

    /**
     * Argument order is the column order of DatabaseHandler.COLUMNS, because getAllBP passes
     * cursor columns by index; change both together.
     */
    public BloodPressure(String pulse, String systolic, String diastolic, String date, String height, String heightUnit, String weight, String weightUnit) {
        this.pulse = pulse;
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.date = date;
        this.height = height;
        this.heightUnit = heightUnit;
        this.weight = weight;
        this.weightUnit = weightUnit;
    }

    public String getPulse() { return pulse; }
    public String getSystolic() { return systolic; }
    public String getDiastolic() { return diastolic; }
    public String getDate() { return date; }
    public String getHeight() { return height; }
    public String getHeightUnit() { return heightUnit; }
    public String getWeight() { return weight; }
    public String getWeightUnit() { return weightUnit; }

    // One line of the log tab.
    @Override
    public String toString() {
        // ArrayAdapter shows this text in the log; a null field prints as "null".
        return systolic + "/" + diastolic + " mmHg, pulse " + pulse + "\n" + date + ", " + weight + " " + weightUnit;
    }
}
