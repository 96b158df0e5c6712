package gk.mokerlib.paid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The two language names a mock test is offered in, e.g. "English" and "Hindi".
 */
public class LanguageData implements Serializable {

    @SerializedName("lang1")
    @Expose
    private String lang1;
    @SerializedName("lang2")
    @Expose
    private String lang2;

    public String getLang1() {
        return lang1;
    }

    public void setLang1(String lang1) {
        this.lang1 = lang1;
    }

    public String getLang2() {
        return lang2;
    }

    public void setLang2(String lang2) {
        this.lang2 = lang2;
    }

    /**
     * The second language is offered only when it has a name.
     */
    public boolean isShowLanguage2() {
        return lang2 != null && lang2.trim().length() > 0;
    }
}
