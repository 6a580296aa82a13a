/*
 * Extracts text features from a Turkish text file. cumleBul reads the file line by line and passes
 * each raw line to nGram for character 2- and 3-gram counts. It then cuts the trimmed line into
 * sentences at terminal marks and gives each sentence to kelimeBul, which splits it into tokens.
 * kelimeIst analyses each token with the shared Zemberek instance and updates the root, suffix,
 * type and letter counters. After reading, cumleBul derives ratios, counts root bigrams and packs
 * every counter by reference into topOzellik in a fixed order. Only the per-file sentence count is
 * reset, so a second call on one object adds to the first.
 */
package lorrovia;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.zemberek.erisim.Zemberek;
import net.zemberek.yapi.Kelime;
import net.zemberek.yapi.Kok;
import net.zemberek.yapi.ek.Ek;

public class KelimeIslem {
    /**
     * Static, so one analyser serves every instance.
     */
    private static Zemberek z = new Zemberek(new net.zemberek.tr.yapi.TurkiyeTurkcesi());    //Kelimelerin köklerini bulur
    /**
     * Holds the root of each analysed token in reading order. Tokens Zemberek cannot analyse are
     * absent, so neighbours here may be apart in the text.
     */
    private ArrayList dosyaTumKelime = new ArrayList();    //bir dosyadaki tüm kelimeler
    /**
     * Running position of the next analysed token. It grows with dosyaTumKelime, so each recorded
     * position is an index into that list.
     */
    private int index = 0;
    /**
     * Maps root text to every position in dosyaTumKelime where a token with that root was found.
     */
    private HashMap<String, ArrayList<Integer>> tumKelimeIndex = new HashMap<String, ArrayList<Integer>>();
    /**
     * Built at the end of cumleBul and read by index elsewhere: index 4 is fkelime, 5 is skelime
     * and 10 is the source File, as frekans and KelimeKumeleri use them.
     */
    private ArrayList topOzellik = new ArrayList();
    /**
     * fkelime holds distinct roots and skelime the KelimeSayi count at the same index, so both
     * lists must stay the same length and aligned.
     */
    private ArrayList fkelime = new ArrayList();
    private ArrayList skelime = new ArrayList();
    /**
     * Distinct character 2-grams and 3-grams, each with its NGramSayi count at the matching index
     * of the list after it.
     */
    private ArrayList nGram2 = new ArrayList();
    private ArrayList nGram2Sayi = new ArrayList();
    private ArrayList nGram3 = new ArrayList();
    private ArrayList nGram3Sayi = new ArrayList();
    /**
     * Root bigram keys of the form root1_root2 with their NGramSayi counts, filled only after the
     * whole file is read.
     */
    private ArrayList nGKelimeDizi = new ArrayList();
    private ArrayList nGKelSayi = new ArrayList();
    /**
     * Sentence counts by terminator, indexed like cumleisaret in cumleBul.
     */
    private int[] cissay = {0, 0, 0, 0};
    /**
     * Separator counts, indexed like kelimeisaret in kelimeBul; slot 0 also gains one at the end
     * of each kelimeBul call.
     */
    private int[] kissay = {0, 0, 0, 0, 0, 0};
    //dizinin ilk üç değeri: Cümle sayısı, Kelime sayısı, Harf sayısı; 5-8 arası bunlardan hesaplanan oranlar.
    private double[] sayilar = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Counts analysed roots by tip().getIndeks(), which must stay below 15.
     */
    private int[] ktipsay = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Starts true and is only ever set to false, so a failure in an earlier call also makes later
     * calls return false.
     */
    private boolean tamam = true;
    /**
     * Distinct suffixes and their counts at matching indices.
     */
    private ArrayList<Ek> eklerListesi = new ArrayList<Ek>();
    private ArrayList<Integer> eklerSayi = new ArrayList<Integer>();
    /**
     * Sentences found in the latest cumleBul call; reset at its start, unlike sayilar[0], which
     * keeps growing.
     */
    private int dosya_cumle_sayi;

    /**
     * Reads the file and fills the feature fields, returning false if opening, reading or
     * post-processing failed.
     */
    public boolean cumleBul(File name) {
        BufferedReader oku = null;
        String line = "";
        String cumle = "";
        String tmp = "";
        // "..." must come before "." so that on a tie the ellipsis wins. In "a...b" both match at
        // index 1 and yer becomes 0; the next two dots then sit at bas+1 and are skipped as empty,
        // so the ellipsis counts once.
        String[] cumleisaret = {"...", ".", "?", "!"};
        boolean fin = false;
        dosya_cumle_sayi = 0;

        try {
            oku = new BufferedReader(new FileReader(name));
            while (line != null) {
                try {
                    line = oku.readLine();

                    if (line == null) {
                        continue;
                    }

                    // The raw, untrimmed line is joined to the character nGram left over from the
                    // previous line, so a 2-gram across the line break is also counted.
                    tmp = tmp.concat(line);
                    tmp = nGram(tmp);
                    line = line.trim();
                    int bas = -1;
                    fin = false;
                    // Blank lines give no sentences, but they have already passed through nGram
                    // above.
                    if (line.equals(null) || line.equals("") || line.equals(" ") || line.equals("\n")) {
                        continue;
                    }
                    while (!fin) {
                        int cumyer = Integer.MAX_VALUE;
                        int yer = 0;

                        for (int i = 0; i < cumleisaret.length; i++) {
                            int tmpyer = line.indexOf(cumleisaret[i], bas + 1);
                            if (tmpyer < cumyer && tmpyer != -1) {
                                cumyer = tmpyer;
                                yer = i;
                            }
                        }

                        if (cumyer != Integer.MAX_VALUE) {
                            // A terminator right after the previous one leaves an empty span,
                            // which is not counted as a sentence.
                            if (cumyer != bas + 1) {
                                cumle = line.substring(bas + 1, cumyer);
                                cissay[yer]++;
                                sayilar[0]++;
                                dosya_cumle_sayi++;
                                // The terminator's index goes to kelimeBul as dv, so the
                                // sentence's last token knows how the sentence ended.
                                sayilar[1] += kelimeBul(cumle, yer);
                            }
                            bas = cumyer;
                        } else {
                            // Text after the last terminator adds words but no sentence, and it is
                            // not carried over to the next line.
                            cumle = line.substring(bas + 1);
                            sayilar[1] += kelimeBul(cumle, 0);
                            fin = true;
                        }
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException skips the rest of this line and reading goes on; an
                    // IOException stops reading and marks failure.
                    e.printStackTrace();
                } catch (IOException e) {
                    System.out.println("IO hatasi");
                    e.printStackTrace();
                    tamam = false;
                    break;
                }
            }

            // Each ratio is set to 0 when its divisor is 0; for example, 10 sentences and 50
            // analysed words give sayilar[5] = 0.2.
            if (sayilar[1] != 0) {
                sayilar[5] = sayilar[0] / sayilar[1];
            } else {
                sayilar[5] = 0;
            }
            if (sayilar[2] != 0) {
                sayilar[6] = sayilar[1] / sayilar[2];
            } else {
                sayilar[6] = 0;
            }
            // sayilar[4] is the summed suffix count from kelimeIst, so [7] and [8] are sentences
            // and words per counted suffix.
            if (sayilar[4] != 0) {
                sayilar[7] = sayilar[0] / sayilar[4];
            } else {
                sayilar[7] = 0;
            }
            if (sayilar[4] != 0) {
                sayilar[8] = sayilar[1] / sayilar[4];
            } else {
                sayilar[8] = 0;
            }

            // Pairs each analysed root with the next, across sentence and line breaks: roots a, b,
            // a, b give a_b twice and b_a once. Keys use root text.
            for (int i = 0; i < dosyaTumKelime.size() - 1; i++) {
                NGramSayi str = new NGramSayi();
                NGramSayi strAra = new NGramSayi();

                Kok kok1 = (Kok) dosyaTumKelime.get(i);
                Kok kok2 = (Kok) dosyaTumKelime.get(i + 1);
                str.nGram = kok1.icerik() + "_" + kok2.icerik();
                str.sayi = 1;
                if (nGKelimeDizi.contains(str.nGram)) {
                    //aranan bulunmuşsa o index değerini al
                    int x = nGKelimeDizi.indexOf(str.nGram);

                    //aranan nGram'ı o index değerindeki değerden al.
                    strAra = (NGramSayi) nGKelSayi.get(x);

                    //aranan nGram'ı sayısını arttır ve daha sonra nGKelSayi içinde aranan index değerindeki sayıyı güncelle.
                    strAra.sayi += 1;
                    // strAra is the stored object itself, so this set only writes back the same
                    // reference.
                    nGKelSayi.set(x, strAra);
                } else {
                    nGKelimeDizi.add(str.nGram);
                    nGKelSayi.add(str);
                }
            }

            // This order fixes the index layout read elsewhere. The lists are added by reference,
            // so the duplicate merge below also shows through topOzellik.
            topOzellik.add(sayilar);
            topOzellik.add(cissay);
            topOzellik.add(kissay);
            topOzellik.add(ktipsay);
            topOzellik.add(fkelime);
            topOzellik.add(skelime);
            topOzellik.add(nGram2);
            topOzellik.add(nGram2Sayi);
            topOzellik.add(nGram3);
            topOzellik.add(nGram3Sayi);
            topOzellik.add(name);
            topOzellik.add(eklerListesi);
            topOzellik.add(eklerSayi);
            topOzellik.add(dosyaTumKelime);
            topOzellik.add(nGKelimeDizi);
            topOzellik.add(nGKelSayi);
            topOzellik.add(tumKelimeIndex);

            // Drops repeated root texts from both parallel lists at the same index, so fkelime[i]
            // still matches skelime[i]. The dropped root's count is added to the one kept.
            for (int j = 0; j < fkelime.size(); j++) {
                Kok tmpKok = (Kok) fkelime.get(j);

                for (int k = 0; k < fkelime.size(); k++) {
                    if (j != k) {
                        Kok tmpKok1 = (Kok) fkelime.get(k);
                        if (tmpKok.icerik().equals(tmpKok1.icerik())) {
                            ((KelimeSayi) skelime.get(j)).sayi += ((KelimeSayi) skelime.get(k)).sayi;
                            fkelime.remove(k);
                            skelime.remove(k);
                            k--;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Catches failures outside the per-line catches, including a file that cannot be
            // opened; the reader is still closed below.
            System.err.println(ex.getMessage() + "\nDosya hatasi olustu : " + name);
            tamam = false;
        }

        try {
            if (oku != null) {
                oku.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return tamam;
    }

    /**
     * Splits a sentence into tokens at the first of several separators, sends each non-empty token
     * to kelimeIst and returns how many were analysed. Only the final token gets dv; earlier ones
     * get 0.
     */
    private int kelimeBul(String cumle, int dv) {
        String[] kelimeisaret = {" ", ",", ";", ":", "\"", "-"};
        String kelime = "";
        boolean fin = false;
        int bas = -1;
        int kelimesay = 0;
        cumle = cumle.trim();

        while (!fin) {
            int kelyer = Integer.MAX_VALUE;
            int yer = 0;
            for (int i = 0; i < kelimeisaret.length; i++) {
                int tmpyer = cumle.indexOf(kelimeisaret[i], bas + 1);
                if (tmpyer < kelyer && tmpyer != -1) {
                    kelyer = tmpyer;
                    yer = i;
                }
            }

            if (kelyer != Integer.MAX_VALUE) {
                if (kelyer != bas + 1) {
                    kelime = cumle.substring(bas + 1, kelyer);
                    kelimesay += kelimeIst(kelime, 0);
                }
                bas = kelyer;
            } else {
                kelime = cumle.substring(bas + 1);
                kelimesay += kelimeIst(kelime, dv);
                fin = true;
            }
            // Runs on every pass, including empty tokens and the final pass where yer stays 0. For
            // "a, b", kissay[1] gets 1 for the comma and kissay[0] gets 2: one for the space and
            // one for the end.
            kissay[yer]++;
        }
        return kelimesay;
    }

    /**
     * Keeps only Zemberek's first analysis and returns 1. A token with no analysis returns 0 and
     * leaves every counter untouched.
     */
    private int kelimeIst(String kelime, int dv) {
        Ek ek = null;
        Kok kok = null;
        KelimeSayi kesa = new KelimeSayi();
        List ekListe = new ArrayList();
        ArrayList temp = null;
        Kelime[] kel = z.kelimeCozumle(kelime);

        if (kel.length != 0) {
            kesa.kok = kel[0].kok();

            // The position recorded below equals this root's index in dosyaTumKelime, since both
            // grow together.
            dosyaTumKelime.add(kesa.kok);

            if (!tumKelimeIndex.containsKey(kesa.kok.icerik())) {
                tumKelimeIndex.put(kesa.kok.icerik(), new ArrayList<Integer>());
            }
            tumKelimeIndex.get(kesa.kok.icerik()).add(index++);
            kesa.sayi = 1;
            //Elimizdeki veriyi frekansı da hesaplanarak aktarmakta yarar var.
            if (fkelime.contains(kesa.kok)) {
                int j = fkelime.indexOf(kesa.kok);
                KelimeSayi kesatmp = (KelimeSayi) skelime.get(j);
                kesatmp.sayi += 1;
                skelime.set(j, kesatmp);
            } else {
                fkelime.add(kesa.kok);
                skelime.add(kesa);
            }

            // ekListe wraps the single suffix list, so the loop below runs once over it.
            ekListe.add(kel[0].ekler());

            Iterator it = ekListe.iterator();
            while (it.hasNext()) {
                temp = (ArrayList) it.next();
                for (int m = 0; m < temp.size(); m++) {
                    if (eklerListesi.contains(temp.get(m))) {
                        int j = eklerListesi.indexOf(temp.get(m));
                        int ek_sayi = eklerSayi.get(j);
                        ek_sayi++;
                        eklerSayi.set(j, ek_sayi);
                    } else {
                        eklerListesi.add((Ek) temp.get(m));
                        eklerSayi.add(1);
                    }
                }
            }

            //harf sayısı hesaplama
            sayilar[2] += kel[0].icerikStr().length();
            // Letters above come only from analysed tokens. sayilar[3] counts sentences that end
            // in "." (dv 1) whose last token's root has type index 1.
            int i = kel[0].kok().tip().getIndeks();
            ktipsay[i]++;
            if (dv == 1 && i == 1) {
                sayilar[3]++;
            }

            List ekler = kel[0].ekler();

            // Adds the suffix count minus one, so one suffix adds 0 and three add 2; an empty list
            // adds nothing.
            if (ekler.size() > 0) {
                sayilar[4] += ekler.size() - 1;
            }
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Counts every overlapping 3-gram and then every 2-gram, and returns the last character, or
     * the whole text if it is shorter than 2. For "abcd" it counts abc, bcd, ab, bc and cd and
     * returns "d".
     */
    private String nGram(String line) {
        //2 gram ve 3 gramların ayrıştırılıp kaydedildiği yer.
        int bas = 0;
        String tmp = "";

        if (line.length() >= 3) {
            int i;
            for (i = 0; i < line.length() - 2; i++) {
                tmp = line.substring(i, i + 3);
                // Linear contains and indexOf keep nGram3 and nGram3Sayi aligned; the stored
                // NGramSayi is changed in place.
                if (nGram3.contains(tmp)) {
                    int yer = nGram3.indexOf(tmp);
                    NGramSayi ngrs = (NGramSayi) nGram3Sayi.get(yer);
                    ngrs.sayi++;
                    nGram3Sayi.set(yer, ngrs);
                } else {
                    NGramSayi ngrs = new NGramSayi();
                    nGram3.add(tmp);
                    ngrs.nGram = tmp;
                    ngrs.sayi = 1;
                    nGram3Sayi.add(ngrs);
                }
            }

            // The 2-gram step below always overwrites this, since any text of length 3 also has
            // length 2.
            tmp = line.substring(i);
        }

        if (line.length() >= 2) {
            int i;
            for (i = 0; i < line.length() - 1; i++) {
                tmp = line.substring(i, i + 2);
                if (nGram2.contains(tmp)) {
                    int yer = nGram2.indexOf(tmp);
                    NGramSayi ngrs = (NGramSayi) nGram2Sayi.get(yer);
                    ngrs.sayi++;
                    nGram2Sayi.set(yer, ngrs);
                } else {
                    NGramSayi ngrs = new NGramSayi();
                    nGram2.add(tmp);
                    ngrs.nGram = tmp;
                    ngrs.sayi = 1;
                    nGram2Sayi.add(ngrs);
                }
            }

            tmp = line.substring(i);
        } else {
            tmp = line;
        }
        return tmp;
    }

    /**
     * Sums a root's count over feature lists shaped like topOzellik, finding it at index 4 by Kok
     * equality and taking its count from index 5. The sum is 0 if the root appears nowhere.
     */
    public static int frekans(Kok kok, ArrayList list) {
        int frekans = 0;
        KelimeSayi ks = null;

        Iterator it = list.iterator();
        while (it.hasNext()) {
            ArrayList tmpm = (ArrayList) it.next();
            ArrayList kelime = (ArrayList) tmpm.get(4);
            ArrayList kelimeSay = (ArrayList) tmpm.get(5);

            int index = kelime.indexOf(kok);

            if (index >= 0) {
                ks = (KelimeSayi) kelimeSay.get(index);
                frekans += ks.sayi;
            }
        }
        return frekans;
    }

    /**
     * These getters return the live internal lists, so a caller's changes alter this object and
     * topOzellik.
     */
    public ArrayList getNKelime() {
        return nGKelimeDizi;
    }

    public ArrayList get2Gram() {
        return nGram2;
    }

    public ArrayList get3Gram() {
        return nGram3;
    }

    public ArrayList getKelimeler() {
        return fkelime;
    }

    public ArrayList getKelimeSayilar() {
        return skelime;
    }

    public ArrayList getOzellikler() {
        return topOzellik;
    }

    public ArrayList<Ek> getEk() {
        return eklerListesi;
    }

    public int DosyaCumleSayisi() {
        return dosya_cumle_sayi;
    }
}
