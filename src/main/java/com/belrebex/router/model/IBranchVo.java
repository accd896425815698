package com.belrebex.router.model;

/**
 * A department as other modules (mini apps, department picker) see it, without depending on the
 * contacts model.
 */
public interface IBranchVo {
    long getDepartmentId();

    String getName();
}
