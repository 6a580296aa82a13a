package lorrovia;

import net.zemberek.yapi.Kok;

/**
 * A root and how many times it occurs in one file.
 */
public class KelimeSayi {
    public Kok kok;
    public int sayi;
}
