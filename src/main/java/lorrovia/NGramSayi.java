package lorrovia;

/**
 * An n-gram (characters, or two roots joined by "_") and how many times it occurs in one file.
 */
public class NGramSayi {
    public String nGram;
    public int sayi;
}
