/*
 * Maps numeric ids to script condition and action classes for the NodeFactory interface, making a
 * fresh instance on every call by reflection. createCondition indexes primaryTypes and
 * createAction indexes secondaryTypes, so an id is nothing more than a position in one of the two
 * arrays and the entry order fixes the whole id scheme. Construction failures are logged and yield
 * null, while a bad id escapes as an exception. dispose clears both tables, after which no further
 * nodes can be built.
 */
package registry;

import script.Action;
import script.Condition;
import script.NodeFactory;

import game.condition.AngleRangeCondition;
import game.condition.ArrayValueCondition;
import game.condition.AreaTileCondition;
import game.condition.CheckResultCondition;
import game.condition.CompositeCondition;
import game.condition.CounterCondition;
import game.condition.CounterValueCondition;
import game.condition.FalseCondition;
import game.condition.FlagCondition;
import game.condition.GameStateCondition;
import game.condition.HasItemCondition;
import game.condition.IndexedValueCondition;
import game.condition.ItemCountCondition;
import game.condition.LevelCondition;
import game.condition.ModifierCondition;
import game.condition.MouseCondition;
import game.condition.ObjectRelationCondition;
import game.condition.PropertyCondition;
import game.condition.RangeCondition;
import game.condition.SceneStateCondition;
import game.condition.ScoreCondition;
import game.condition.SkillCondition;
import game.condition.SpeedCondition;
import game.condition.StateBitCondition;
import game.condition.TileMatchCondition;
import game.condition.TileValueCondition;
import game.condition.TimeCondition;
import game.condition.ToggleCondition;
import game.condition.ValueCompareCondition;
import game.condition.ValueCondition;
import game.condition.VariableCondition;
import game.condition.VariablePairCondition;
import game.condition.VariableValueCondition;

import app.effects.RandomLayerAction;
import app.effects.ModifyCounterAction;
import app.effects.AttributeAction;
import app.effects.AttributeEffect;
import app.effects.BoardAction;
import app.effects.CameraAction;
import app.effects.ColorAction;
import app.effects.CompareAction;
import app.effects.CoordinateEffect;
import app.effects.CooldownAction;
import app.effects.CounterAction;
import app.effects.DialogAction;
import app.effects.DrawAction;
import app.effects.EntityAction;
import app.effects.FadeAction;
import app.effects.FadeTargetAction;
import app.effects.FlagEffect;
import app.effects.FlashAction;
import app.effects.JumpAction;
import app.effects.LayerOrderAction;
import app.effects.LevelAction;
import app.effects.ListAction;
import app.effects.ShowTextAction;
import app.effects.ModeAction;
import app.effects.AddBuffAction;
import app.effects.MoveByAngleAction;
import app.effects.MultiTargetEffect;
import app.effects.ObjectMoveAction;
import app.effects.ParamAction;
import app.effects.SetPositionEffect;
import app.effects.RegisterParamAction;
import app.effects.PlayAction;
import app.effects.PriorityAction;
import app.effects.RandomPositionEffect;
import app.effects.ReadableSoundEffect;
import app.effects.RefreshAction;
import app.effects.ReplaceAction;
import app.effects.ResetAction;
import app.effects.ResetEffect;
import app.effects.ScaledStatAction;
import app.effects.ScreenAction;
import app.effects.SequenceAction;
import app.effects.SetValueAction;
import app.effects.ShaderAction;
import app.effects.ShakeAction;
import app.effects.CastSkillAction;
import app.effects.SlopeCollisionEffect;
import app.effects.SoundPlayerEffect;
import app.effects.SpawnAction;
import app.effects.SwapAction;
import app.effects.CopyValueAction;
import app.effects.TargetSelectAction;
import app.effects.TileAction;
import app.effects.FrameRateEffect;
import app.effects.TimerAction;
import app.effects.TipAction;
import app.effects.ValueAdjustAction;
import app.effects.VisibilityAction;
import app.effects.HighlightAction;

/**
 * primaryTypes holds 33 condition classes (ids 0 to 32) and secondaryTypes 59 action classes (ids
 * 0 to 58). Because the id is the index, inserting or reordering entries changes which class every
 * existing id builds, while appending at the end leaves earlier ids intact. FlagCondition and
 * ValueCondition here are the game.condition classes, not the app.condition ones used by
 * SecondaryRegistry.
 */
public class PrimaryRegistry implements NodeFactory{
	//默认的条件类型
	private Class[] primaryTypes = new Class[]{
		ItemCountCondition.class, ValueCondition.class, FlagCondition.class,
		VariableCondition.class, VariableValueCondition.class, CounterCondition.class,
		CheckResultCondition.class, ObjectRelationCondition.class, StateBitCondition.class,
		RangeCondition.class, ScoreCondition.class, LevelCondition.class,
		CounterValueCondition.class, ToggleCondition.class, AreaTileCondition.class,
		TileValueCondition.class, SkillCondition.class, TileMatchCondition.class,
		MouseCondition.class, ModifierCondition.class, IndexedValueCondition.class,
		AngleRangeCondition.class, SpeedCondition.class, TimeCondition.class,
		PropertyCondition.class, GameStateCondition.class, VariablePairCondition.class,
		SceneStateCondition.class, ArrayValueCondition.class, FalseCondition.class,
		ValueCompareCondition.class, HasItemCondition.class, CompositeCondition.class
	};
	
	//默认的动作类型
	private Class[] secondaryTypes = new Class[]{
		RandomLayerAction.class, ResetAction.class, SwapAction.class,
		HighlightAction.class, ColorAction.class, AttributeAction.class,
		CastSkillAction.class, PriorityAction.class, ListAction.class,
		SequenceAction.class, LevelAction.class, ResetEffect.class,
		ShakeAction.class, ValueAdjustAction.class, FadeAction.class,
		SetValueAction.class, FlagEffect.class, CopyValueAction.class,
		TileAction.class, JumpAction.class, DialogAction.class,
		CounterAction.class, MoveByAngleAction.class, CoordinateEffect.class,
		CameraAction.class, FrameRateEffect.class, RefreshAction.class, 
		FlashAction.class, FadeTargetAction.class, ReadableSoundEffect.class,
		ObjectMoveAction.class, AttributeEffect.class, EntityAction.class,
		SoundPlayerEffect.class, ShaderAction.class, MultiTargetEffect.class,
		ParamAction.class, BoardAction.class, ScaledStatAction.class,
		ReplaceAction.class, DrawAction.class, ModifyCounterAction.class,
		RandomPositionEffect.class, TipAction.class, LayerOrderAction.class,
		TargetSelectAction.class, SpawnAction.class, PlayAction.class,
		CooldownAction.class, CompareAction.class, RegisterParamAction.class,
		TimerAction.class, ShowTextAction.class, SetPositionEffect.class,
		AddBuffAction.class, SlopeCollisionEffect.class, ScreenAction.class,
		VisibilityAction.class, ModeAction.class
	};

	/**
	 * Builds a new condition through the no-argument constructor: for example id 0 gives
	 * ItemCountCondition and id 32 gives CompositeCondition.
	 */
	@Override
	public Condition createCondition(int id) {
		// The lookup sits outside the try, so an id below 0 or above 32, or a call after dispose,
		// throws out of the method instead of returning null.
		Class cc = primaryTypes[id];
		try {
			// Catching Exception also covers a ClassCastException or an exception thrown by the
			// constructor, so these too end in a logged trace and a null result.
			return (Condition) cc.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Action createAction(int id) {
		// Same scheme over secondaryTypes: id 0 gives RandomLayerAction and id 58 gives
		// ModeAction; an id outside 0 to 58, or a disposed registry, throws here before the try is
		// reached.
		Class cl = secondaryTypes[id];
		try {
			// Any failure while constructing or casting the action is logged and turned into null,
			// just as in createCondition.
			return (Action) cl.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void dispose() {
		// Once both tables are null, any later create call fails with NullPointerException at the
		// array access rather than building a node.
		primaryTypes = null;
		secondaryTypes = null;
	}
}
