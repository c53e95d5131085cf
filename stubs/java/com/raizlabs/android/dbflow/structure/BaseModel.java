// Stands in for DBFlow's BaseModel (DBFlow is not served): save/update/delete of a model through
// its <Model>_Table adapter. No bean getters, so fastjson sees only the model's own fields.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;

public class BaseModel {
    public void save() {
        modelSaver().save(this);
    }

    public void update() {
        modelSaver().update(this);
    }

    public void delete() {
        modelSaver().delete(this);
    }

    @SuppressWarnings("unchecked")
    private ModelSaver<BaseModel> modelSaver() {
        return (ModelSaver<BaseModel>) FlowManager.getModelAdapter(getClass()).getModelSaver();
    }
}
