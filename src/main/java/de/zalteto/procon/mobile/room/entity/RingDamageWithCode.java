/*
 * Pairs a recorded ring damage with its code-and-type pair; both fields are public and also have
 * getters and setters.
 */
package de.zalteto.procon.mobile.room.entity;

import java.io.Serializable;

public class RingDamageWithCode implements Serializable
{
    public RingDamage damage;

    public RingDamageCodeAndType code;

    public RingDamage getDamage()
    {
        return damage;
    }

    public RingDamageCodeAndType getCode()
    {
        return code;
    }

    public void setDamage(RingDamage damage)
    {
        this.damage = damage;
    }

    public void setCode(RingDamageCodeAndType code)
    {
        this.code = code;
    }
}
