/*
 * Room entity for app_model that Gson can also read from JSON. It adds a child list and a position
 * flag, neither of them stored, and helpers to parse the property field and to copy an instance.
 * Its stored columns come from the inherited fields, because both fields declared here are
 * @Ignore.
 */
package foundation.course.database;

import androidx.room.Entity;
import androidx.room.Ignore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.helper.model.BaseCategoryProperty;

import foundation.course.model.OtherProperty;

import java.util.List;

@Entity(tableName = "app_model")
public class AppModel extends BaseCategoryProperty implements Cloneable{
    @SerializedName(value = "subcategories", alternate = {"children"})
    @Expose
    @Ignore
    private List<AppModel> children;

    @Ignore
    @Expose
    private boolean changePosition=false;

    public List<AppModel> getChildren() {
        return children;
    }

    public void setChildren(List<AppModel> children) {
        this.children = children;
    }

    public boolean isChangePosition() {
        return changePosition;
    }

    public void setChangePosition(boolean changePosition) {
        this.changePosition = changePosition;
    }

    /**
     * Parses the stored property text into an OtherProperty through the inherited
     * getPropertyModel.
     */
    public OtherProperty getOtherProperty(){
       return getPropertyModel(new TypeToken<OtherProperty>(){});
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns an empty AppModel instead of throwing when cloning fails.
     */
    public AppModel getClone(){
        try {
            return (AppModel)this.clone();
        }catch (CloneNotSupportedException e){
            return new AppModel();
        }
    }
}
