package com.landelio;

/**
 * A resource (layout, colour or drawable) for each design of the module, or, set on the SDK, the
 * design in use: 1009 header, 191 vocabulary, 10002 GK, 10003 self study, anything else the
 * default. A design without its own resource falls back to the default one.
 */
public class MCQTheme {

    private int design;
    private int mockDefault;
    private int mockHeader;
    private int mockEnglishVocub;
    private int mockDesignGk;
    private int mockDesignSelfStudy;

    public int getDesign() {
        return design;
    }

    public MCQTheme setDesign(int design) {
        this.design = design;
        return this;
    }

    public int getMockDefault() {
        return mockDefault;
    }

    public MCQTheme setMockDefault(int mockDefault) {
        this.mockDefault = mockDefault;
        return this;
    }

    public int getMockHeader() {
        return mockHeader;
    }

    public MCQTheme setMockHeader(int mockHeader) {
        this.mockHeader = mockHeader;
        return this;
    }

    public int getMockEnglishVocub() {
        return mockEnglishVocub;
    }

    public MCQTheme setMockEnglishVocub(int mockEnglishVocub) {
        this.mockEnglishVocub = mockEnglishVocub;
        return this;
    }

    public int getMockDesignGk() {
        return mockDesignGk;
    }

    public MCQTheme setMockDesignGk(int mockDesignGk) {
        this.mockDesignGk = mockDesignGk;
        return this;
    }

    public int getMockDesignSelfStudy() {
        return mockDesignSelfStudy;
    }

    public MCQTheme setMockDesignSelfStudy(int mockDesignSelfStudy) {
        this.mockDesignSelfStudy = mockDesignSelfStudy;
        return this;
    }
}
