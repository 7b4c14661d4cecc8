/*
 * Creates one instance of each of the sixteen ActorBase classes in classList, in list order, and
 * then wires fixed pairs of them by calling link between array positions. getChildren must run
 * first and its array be passed to setChildren, because the wiring relies on each index holding
 * the class at that position in classList.
 */
package registry;

import actors.ActorBase;
import actors.ChildHolder;

import events.EventInterpreter;

import game.anim.AnimationEngine;

import app.map.GameMap;

import forms.AssetPath;

import data.item.GameData;

import engine.tilemap.Timer;

import app.timer.TimerManager;

import game.sprite.MapSource;

import script.ScriptManager;

import tiles.TaskManager;

import scripting.ScriptEngine;

import updater.AssetUpdater;

import tables.Triggers;

import scene.GameScene;

import text.TextAddin;

import guide.GuideAddin;

public final class ModuleAssembler implements ChildHolder{
	private Class[] classList = new Class[]{
		TextAddin.class, MapSource.class, AssetPath.class, Timer.class, GameData.class,
		EventInterpreter.class, GameMap.class, ScriptManager.class, TaskManager.class, AnimationEngine.class,
		ScriptEngine.class, AssetUpdater.class, Triggers.class, GuideAddin.class, GameScene.class, TimerManager.class
	};

	//links the instances from getChildren, indexed as in classList
	@Override
	public void setChildren(ActorBase[] objs) {
		// GameMap at index 6 is the most shared target: ScriptManager, Timer, TaskManager,
		// EventInterpreter, AnimationEngine, MapSource and Triggers each call link with it.
		objs[7].link(objs[6]);
		objs[3].link(objs[6]);
		objs[8].link(objs[6]);
		objs[5].link(objs[6]);
		objs[9].link(objs[6]);
		objs[1].link(objs[6]);
		objs[12].link(objs[6]);
		objs[1].link(objs[4]);
		objs[6].link(objs[9]);
		objs[8].link(objs[9]);
		// AssetPath (2) and GuideAddin (13) link to each other, while TextAddin (0), AssetUpdater
		// (11) and GameScene (14) take no part in any link.
		objs[13].link(objs[2]);
		objs[1].link(objs[2]);
		objs[10].link(objs[2]);
		objs[12].link(objs[2]);
		objs[2].link(objs[13]);
		objs[10].link(objs[13]);
		objs[10].link(objs[15]);
	}

	@Override
	public void dispose() {
		// After this, getChildren fails with NullPointerException when it reads classList.
		classList = null;
	}

	@Override
	public ActorBase[] getChildren() {
		ActorBase[] objs = new ActorBase[classList.length];
		for (int i = 0; i < classList.length; i++) {
			try {
				// A class that fails to instantiate is logged and leaves null in its slot, and the
				// loop goes on with the next class.
				objs[i] = (ActorBase) classList[i].newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return objs;
	}
}
