package com.alvolor.talkingtranslator.view.flexibleadapter.items;

/**
 * Allows to associate a custom model to an item.
 */
public interface IHolder<Model> {

    /**
     * Retrieves the custom model object associated to this item.
     *
     * @return the model associated with this item
     */
    Model getModel();

}
