/*
 * Service base whose subclasses create and bind views into an Android ViewGroup and set a title.
 */
package ui.binding;

import android.view.ViewGroup;

import service.BaseService;

public abstract class ViewBinder extends BaseService {
   public abstract void onCreateView(ViewGroup container);
   public abstract void onBindView(ViewGroup container);
   public abstract void setTitle(String title);
}
