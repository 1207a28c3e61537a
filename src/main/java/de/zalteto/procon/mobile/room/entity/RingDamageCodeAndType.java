/*
 * Pairs a ring damage code with its damage type; both fields are public and can be filled
 * directly, while only the type has a setter.
 */
package de.zalteto.procon.mobile.room.entity;

import java.io.Serializable;

public class RingDamageCodeAndType implements Serializable
{
    public RingDamageCode code;

    public RingDamageType damageType;

    public RingDamageCode getCode()
    {
        return code;
    }

    public RingDamageType getDamageType()
    {
        return damageType;
    }

    public void setDamageType(RingDamageType damageType)
    {
        this.damageType = damageType;
    }
}
