/*
 * Describes one paid mock test as Gson parses it: scalar details, a LanguageData block and ten
 * fixed section slots, each field read from the JSON key in its annotation. Every field has a
 * plain getter and setter with no checks, so values can also be set or changed by hand after
 * parsing. Being Serializable, the whole object can go through Java serialization, which also
 * needs LanguageData and PaidTestCat to be serializable or it throws NotSerializableException.
 */
package gk.mokerlib.paid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A paid mock test with up to ten sections, cat1 to cat10. testTime is in minutes.
 */
public class PaidMockTest implements Serializable {

    /**
     * Gson leaves an int at 0 when its key is missing, so 0 here can mean an absent id as well as
     * a real one.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Taken as sent; nothing here checks it against the questions in the section slots.
     */
    @SerializedName("no_of_questions")
    @Expose
    private int noOfQuestions;
    @SerializedName("test_time")
    @Expose
    private int testTime;
    /**
     * The snake_case name carries into the accessors, getTest_type and setTest_type.
     */
    @SerializedName("test_type")
    @Expose
    private int test_type;
    @SerializedName("sec_id")
    @Expose
    private int secId;
    /**
     * Kept as an unparsed string; any date comparison has to parse it first.
     */
    @SerializedName("release_date")
    @Expose
    private String releaseDate;
    /**
     * A raw string; nothing in this class parses or checks its content.
     */
    @SerializedName("other_properties")
    @Expose
    private String otherProperties;
    @SerializedName("language_data")
    @Expose
    private LanguageData languageData;
    /**
     * Sections live in ten fixed slots, not a list; a slot whose key is absent stays null, so code
     * that walks cat1 to cat10 has to null-check each one.
     */
    @SerializedName("cat1")
    @Expose
    private PaidTestCat cat1;
    @SerializedName("cat2")
    @Expose
    private PaidTestCat cat2;
    @SerializedName("cat3")
    @Expose
    private PaidTestCat cat3;
    @SerializedName("cat4")
    @Expose
    private PaidTestCat cat4;
    @SerializedName("cat5")
    @Expose
    private PaidTestCat cat5;
    @SerializedName("cat6")
    @Expose
    private PaidTestCat cat6;
    @SerializedName("cat7")
    @Expose
    private PaidTestCat cat7;
    @SerializedName("cat8")
    @Expose
    private PaidTestCat cat8;
    @SerializedName("cat9")
    @Expose
    private PaidTestCat cat9;
    /**
     * The last slot; a test with more sections would need a new field with its own key and
     * accessors.
     */
    @SerializedName("cat10")
    @Expose
    private PaidTestCat cat10;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getNoOfQuestions() {
        return noOfQuestions;
    }

    public void setNoOfQuestions(int noOfQuestions) {
        this.noOfQuestions = noOfQuestions;
    }

    public int getTestTime() {
        return testTime;
    }

    public void setTestTime(int testTime) {
        this.testTime = testTime;
    }

    public int getTest_type() {
        return test_type;
    }

    public void setTest_type(int test_type) {
        this.test_type = test_type;
    }

    public int getSecId() {
        return secId;
    }

    public void setSecId(int secId) {
        this.secId = secId;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getOtherProperties() {
        return otherProperties;
    }

    public void setOtherProperties(String otherProperties) {
        this.otherProperties = otherProperties;
    }

    public LanguageData getLanguageData() {
        return languageData;
    }

    public void setLanguageData(LanguageData languageData) {
        this.languageData = languageData;
    }

    /**
     * The getters return the held PaidTestCat itself, so changes made through it show in this test
     * too.
     */
    public PaidTestCat getCat1() {
        return cat1;
    }

    public void setCat1(PaidTestCat cat1) {
        this.cat1 = cat1;
    }

    public PaidTestCat getCat2() {
        return cat2;
    }

    public void setCat2(PaidTestCat cat2) {
        this.cat2 = cat2;
    }

    public PaidTestCat getCat3() {
        return cat3;
    }

    public void setCat3(PaidTestCat cat3) {
        this.cat3 = cat3;
    }

    public PaidTestCat getCat4() {
        return cat4;
    }

    public void setCat4(PaidTestCat cat4) {
        this.cat4 = cat4;
    }

    public PaidTestCat getCat5() {
        return cat5;
    }

    public void setCat5(PaidTestCat cat5) {
        this.cat5 = cat5;
    }

    public PaidTestCat getCat6() {
        return cat6;
    }

    public void setCat6(PaidTestCat cat6) {
        this.cat6 = cat6;
    }

    public PaidTestCat getCat7() {
        return cat7;
    }

    public void setCat7(PaidTestCat cat7) {
        this.cat7 = cat7;
    }

    public PaidTestCat getCat8() {
        return cat8;
    }

    public void setCat8(PaidTestCat cat8) {
        this.cat8 = cat8;
    }

    public PaidTestCat getCat9() {
        return cat9;
    }

    public void setCat9(PaidTestCat cat9) {
        this.cat9 = cat9;
    }

    public PaidTestCat getCat10() {
        return cat10;
    }

    public void setCat10(PaidTestCat cat10) {
        this.cat10 = cat10;
    }
}
