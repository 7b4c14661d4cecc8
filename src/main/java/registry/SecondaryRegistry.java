/*
 * Maps numeric type ids to event condition and command classes for the core Registry interface,
 * making a new instance per lookup by reflection. getPrimary indexes primaryTypes and getSecondary
 * indexes secondaryTypes, so an id is simply a position in one of the two arrays. dispose clears
 * both, after which neither lookup works.
 */
package registry;

import command.Command;
import core.ConditionBase;
import core.Registry;

import app.condition.ArrayFieldCondition;
import app.condition.KeyCondition;
import app.condition.CountCondition;
import app.condition.EntryFieldCondition;
import app.condition.FlagCondition;
import app.condition.GoodsCountCondition;
import app.condition.IndexedFieldCondition;
import app.condition.MouseHitCondition;
import app.condition.ObjectCountCondition;
import app.condition.ObjectValueCondition;
import app.condition.PairCompareCondition;
import app.condition.StateCondition;
import app.condition.StatValueCondition;
import app.condition.TypeCondition;
import app.condition.ValueCondition;

import app.protocol.AttributeCommand;
import app.protocol.BoostCommand;
import app.protocol.CameraCommand;
import app.protocol.CheckCommand;
import app.protocol.ChannelCommand;
import app.protocol.ClearCommand;
import app.protocol.ConditionCommand;
import app.protocol.CooldownCommand;
import app.protocol.CounterCommand;
import app.protocol.CountCommand;
import app.protocol.DrawCommand;
import app.protocol.EffectCommand;
import app.protocol.ExitCommand;
import app.protocol.FadeCommand;
import app.protocol.FadeTargetCommand;
import app.protocol.FlashCommand;
import app.protocol.GuideCommand;
import app.protocol.HideCommand;
import app.protocol.ItemCommand;
import app.protocol.JumpCommand;
import app.protocol.ListenCommand;
import app.protocol.LoadCommand;
import app.protocol.MapCommand;
import app.protocol.MouseCommand;
import app.protocol.MoveCommand;
import app.protocol.MusicCommand;
import app.protocol.NoticeCommand;
import app.protocol.ModifierCommand;
import app.protocol.ObjectListCommand;
import app.protocol.PauseCommand;
import app.protocol.PriorityCommand;
import app.protocol.RandomCommand;
import app.protocol.RandomSelectCommand;
import app.protocol.RangeCommand;
import app.protocol.RepeatCommand;
import app.protocol.ReplaceCommand;
import app.protocol.ResetCommand;
import app.protocol.RestartCommand;
import app.protocol.SaveCommand;
import app.protocol.ScaleCommand;
import app.protocol.SelectCommand;
import app.protocol.SetCommand;
import app.protocol.ShakeCommand;
import app.protocol.ShowCommand;
import app.protocol.SkillCommand;
import app.protocol.SkipCommand;
import app.protocol.SoundCommand;
import app.protocol.SpawnCommand;
import app.protocol.StatisticCommand;
import app.protocol.StatusUpdateCommand;
import app.protocol.TargetOpCommand;
import app.protocol.TargetPosCommand;
import app.protocol.TimerCommand;
import app.protocol.ToggleCommand;
import app.protocol.UnitActionCommand;

/**
 * 事件指令注册表
 *
 */
public class SecondaryRegistry implements Registry {
	/**
	 * Fifteen condition classes with ids 0 to 14: getPrimary(0) builds GoodsCountCondition and
	 * getPrimary(14) builds EntryFieldCondition.
	 */
	private Class[] primaryTypes = new Class[]{
		GoodsCountCondition.class, ObjectCountCondition.class,
		ObjectValueCondition.class, StatValueCondition.class,
		FlagCondition.class, IndexedFieldCondition.class,
		ArrayFieldCondition.class, ValueCondition.class,
		PairCompareCondition.class, TypeCondition.class,
		KeyCondition.class, CountCondition.class,
		StateCondition.class, MouseHitCondition.class,
		EntryFieldCondition.class
	};

	/**
	 * Fifty-five command classes with ids 0 to 54, from ConditionCommand at 0 to NoticeCommand at
	 * 54; since the id is the index, new commands go at the end so that existing ids keep their
	 * meaning.
	 */
	private Class[] secondaryTypes = new Class[]{
		ConditionCommand.class, ItemCommand.class, AttributeCommand.class,
		SkillCommand.class, ShowCommand.class, HideCommand.class,
		MoveCommand.class, CounterCommand.class, PriorityCommand.class,
		MusicCommand.class, GuideCommand.class, StatisticCommand.class,
		ResetCommand.class, SpawnCommand.class, RandomCommand.class,
		MapCommand.class, SkipCommand.class, SaveCommand.class,
		ObjectListCommand.class, LoadCommand.class, ExitCommand.class,
		RestartCommand.class, PauseCommand.class, TargetPosCommand.class,
		ListenCommand.class, SetCommand.class, RangeCommand.class,
		ClearCommand.class, FadeCommand.class, FlashCommand.class,
		ShakeCommand.class, TimerCommand.class, StatusUpdateCommand.class,
		UnitActionCommand.class, CooldownCommand.class, RandomSelectCommand.class,
		SoundCommand.class, ScaleCommand.class, ModifierCommand.class,
		ChannelCommand.class, DrawCommand.class, BoostCommand.class,
		SelectCommand.class, ReplaceCommand.class, RepeatCommand.class,
		JumpCommand.class, CameraCommand.class, CountCommand.class,
		CheckCommand.class, EffectCommand.class, ToggleCommand.class,
		FadeTargetCommand.class, MouseCommand.class, TargetOpCommand.class,
		NoticeCommand.class
	};

	@Override
	public ConditionBase getPrimary(int typeID) {
		// An id outside 0 to 14, or a call after dispose, throws here before the try is reached.
		Class cc = primaryTypes[typeID];
		try {
			// Only the two reflective exceptions are caught and turned into null; a
			// ClassCastException or an exception from the constructor itself reaches the caller.
			return (ConditionBase) cc.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Command getSecondary(int typeID) {
		// Same bounds rule as getPrimary, checked against the 55 entries of secondaryTypes.
		Class cl = secondaryTypes[typeID];
		try {
			// As in getPrimary, only the two caught exceptions become a logged trace and a null
			// return.
			return (Command) cl.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void dispose() {
		// With both tables null, later lookups fail with NullPointerException at the array access.
		primaryTypes = null;
		secondaryTypes = null;
	}
}
