/*
 * Holds the text of one entry as plain strings, filled through one of two constructors and read
 * back through getters. Only index, title and description can change after construction; acronym,
 * type and the detail fields are fixed once the object is built.
 */
package com.torvabex.vitalvm.Model;

public class VitalDetails {
    /**
     * No constructor sets this, so it stays null until setIndex is called.
     */
    private String index;
    private String acronym;
    private String title;
    private String description;
    private String type;
    private String function;
    private String whyGood;
    private String deficiency;
    private String sources;
    private String dailyDose;
    private String overdoseEffects;

    /**
     * Short form that leaves function, whyGood, deficiency, sources, dailyDose and overdoseEffects
     * null. Its argument order puts the description before the type, unlike the full constructor.
     */
    public VitalDetails(String acronym, String title, String desc, String type) {
        this.acronym = acronym;
        this.title = title;
        this.description = desc;
        this.type = type;
    }

    /**
     * Full form takes the type before the description, so switching a call between the two
     * constructors needs those arguments reordered. The index is still left null.
     */
    public VitalDetails(String acronym, String title, String type, String desc, String function, String whyGood, String deficiency, String sources, String dailyDose, String overdoseEffects) {
        this.acronym = acronym;
        this.title = title;
        this.type = type;
        this.description = desc;
        this.function = function;
        this.whyGood = whyGood;
        this.deficiency = deficiency;
        this.sources = sources;
        this.dailyDose = dailyDose;
        this.overdoseEffects = overdoseEffects;
    }

    /**
     * Leaves every field null. Acronym, type and the detail fields have no setters, so an object
     * built this way can only ever gain index, title and description.
     */
    public VitalDetails() {

    }

    public String getIndex() {
        return this.index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getAcronym() {
        return this.acronym;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return this.type;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFunction() {
        return this.function;
    }

    public String getWhyGood() {
        return this.whyGood;
    }

    public String getDeficiency() {
        return this.deficiency;
    }

    public String getSources() {
        return this.sources;
    }

    public String getDailyDose() {
        return this.dailyDose;
    }

    public String getOverdoseEffects() {
        return this.overdoseEffects;
    }
}
