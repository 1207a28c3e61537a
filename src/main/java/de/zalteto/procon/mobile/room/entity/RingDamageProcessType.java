/*
 * Lists the process stages a ring damage can be tied to, each with a description key, and maps a
 * name back to its constant.
 */
package de.zalteto.procon.mobile.room.entity;

import java.io.Serializable;

public enum RingDamageProcessType implements Serializable
{
    PRODUCTION("rd_process_type_production"),
    STORAGE("rd_process_type_storage"),
    TRANSPORT("rd_process_type_transport"),
    INSTALLATION("rd_process_type_installation"),
    TBM_ADVANCE("rd_process_type_advance"),
    INSTALLATION_N_1("rd_process_type_installation_n_1"),
    TBM_ADVANCE_N_1("rd_process_type_advance_n_1"),
    TBM_ADVANCE_N_2("rd_process_type_advance_n_2"),
    TBM_ADVANCE_N_3("rd_process_type_advance_n_3"),
    TBM_ADVANCE_LN_3("rd_process_type_advance_n_l3"),
    OTHER("rd_process_type_other");

    /**
     * Description key of each constant; getType does not look at it.
     */
    private String description;

    RingDamageProcessType(String des)
    {
        this.description = des;
    }

    public String getDescription()
    {
        return description;
    }

    /**
     * Compares the input, ignoring case, with each constant's name rather than its description:
     * "tbm_advance_n_1" gives TBM_ADVANCE_N_1, while "rd_process_type_advance" gives null. Null,
     * empty and unknown names all return null instead of throwing as valueOf would.
     */
    public static RingDamageProcessType getType(String name)
    {
        if(name == null || name.isEmpty())
            return null;

        if(name.equalsIgnoreCase(PRODUCTION.toString()))
            return PRODUCTION;

        if(name.equalsIgnoreCase(STORAGE.toString()))
            return STORAGE;

        if(name.equalsIgnoreCase(TRANSPORT.toString()))
            return TRANSPORT;

        if(name.equalsIgnoreCase(INSTALLATION.toString()))
            return INSTALLATION;

        if(name.equalsIgnoreCase(TBM_ADVANCE.toString()))
            return TBM_ADVANCE;


        if(name.equalsIgnoreCase(INSTALLATION_N_1.toString()))
            return INSTALLATION_N_1;

        if(name.equalsIgnoreCase(TBM_ADVANCE_N_1.toString()))
            return TBM_ADVANCE_N_1;

        if(name.equalsIgnoreCase(TBM_ADVANCE_N_2.toString()))
            return TBM_ADVANCE_N_2;

        if(name.equalsIgnoreCase(TBM_ADVANCE_N_3.toString()))
            return TBM_ADVANCE_N_3;

        if(name.equalsIgnoreCase(TBM_ADVANCE_LN_3.toString()))
            return TBM_ADVANCE_LN_3;

        if(name.equalsIgnoreCase(OTHER.toString()))
            return OTHER;

        return null;
    }
}
