/*
 * Read-only skill attributes (cooldown, range, damage, power, cost, crit, speed, duration, target,
 * type) plus a Rect2 built from a position and flag.
 */
package app.pool;

import app.geom.Rect2;

public interface SkillData {
	
	public int getCooldown();
	
	public short getRange();
	
	public short getDamage();
	
	public short getPower();
	
	public short getCost();
	
	public short getCrit();
	
	public short getSpeed();
	
	public short getDuration();
	
	public byte getTarget();
	
	public byte getType();
	
	public Rect2 createEffect(int x, int y, short flag);
}
