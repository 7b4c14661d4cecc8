package app.ui;

import events.Listener;
import resources.Disposable;

import java.util.ArrayList;
import java.util.List;

import game.sprite.Animation;

public abstract class FrameActionList implements Listener, Disposable {
  public List<FrameAction> actions;

  public FrameActionList() {
    actions = new ArrayList<>(1);
  }

  // Add an Action command to be performed at the specified frame
  // without clearing the previous submissions
  public void addAction(Animation anim, short flag) {
    // Entries for which matches(anim, flag) is already true are not added again.
    for (FrameAction event:actions){
      if (event.matches(anim,flag))return;// already there
    }
    FrameAction o = new FrameAction();
    o.setFrameFlag(flag);
    o.setFlagCheckedAction(anim);
    o.setAction(anim);
    actions.add(o);
  }

  public void onEvent(Object... args) {
    FrameAction fa = (FrameAction)args[1];
    onAction(args[0],fa);
  }

  public void dispose() {
    if (actions!=null){
      actions.clear();
      // After dispose actions is null, so addAction then throws NullPointerException.
      actions = null;
    }
  }

  // Implement a Derived Method
  public abstract void onAction(Object target, FrameAction action);
}
