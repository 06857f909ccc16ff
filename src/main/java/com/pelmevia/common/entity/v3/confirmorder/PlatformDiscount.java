/*
 * Carries a platform full-reduction offer as a description and a reduction amount, both read-only
 * strings.
 */
package com.pelmevia.common.entity.v3.confirmorder;

import java.io.Serializable;

/**
 * 平台满减
 */
public class PlatformDiscount implements Serializable {
    private String full_text;
    private String full_cut;

    public String getFull_text() {
        return full_text;
    }

    public String getFull_cut() {
        return full_cut;
    }
}
