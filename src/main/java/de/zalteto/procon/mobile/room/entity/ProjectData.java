/*
 * Groups a project with its data rows and builds filtered, ordered lists of those rows.
 */
package de.zalteto.procon.mobile.room.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Project with project_data which are used in the dashboards.
 */
public class ProjectData {

    public Project project;

    public List<ProconData> data;

    public Project getProject() {
        return project;
    }

    public List<ProconData> getData() {
        return data;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public void setData(List<ProconData> data) {
        this.data = data;
    }

    /**
     * Returns a new list holding only the rows whose ring flag equals isRingData, in ascending
     * sort key order; a null or empty data list gives an empty list. Example: keys 3, null, 1 come
     * out as 1, 3, null.
     */
    public List<ProconData> getProconData(boolean isRingData) {
        List<ProconData> list = new ArrayList<>();
        if (this.data != null && this.data.size() > 0) {
            for (ProconData data : this.data) {
                if (isRingData == data.isRingData()) {
                    list.add(data);
                }
            }
        }
        // entries without sort key go to the end
        Collections.sort(list, new Comparator<ProconData>() {
            @Override
            public int compare(ProconData t1, ProconData t2) {
                // A null key counts as 99999, so it ties with a real key of 99999.
                // Collections.sort is stable, so tied rows keep their input order.
                Long sortkey1 = t1.getSortkey() == null ? 99999 : t1.getSortkey();
                Long sortkey2 = t2.getSortkey() == null ? 99999 : t2.getSortkey();
                return Long.compare(sortkey1, sortkey2);
            }
        });
        return list;
    }
}
