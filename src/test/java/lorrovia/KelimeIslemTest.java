/*
 * Writes short texts to temporary files, reads them with KelimeIslem.cumleBul and checks the
 * positional feature list: counts at 0, sentence marks at 1, word separators at 2, root types at
 * 3, character 2-gram and 3-gram counts at 7 and 9, and root pair counts at 15. The static frekans
 * is checked over two texts' lists.
 */
package lorrovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.zemberek.yapi.Kok;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KelimeIslemTest {

    @Rule
    public TemporaryFolder klasor = new TemporaryFolder();

    /**
     * Each text goes through a real file written as UTF-8, and cumleBul must accept it before any
     * feature is read.
     */
    private KelimeIslem oku(String metin) throws IOException {
        File dosya = klasor.newFile();
        Files.write(dosya.toPath(), metin.getBytes(StandardCharsets.UTF_8));
        KelimeIslem ki = new KelimeIslem();
        assertTrue(ki.cumleBul(dosya));
        return ki;
    }

    /**
     * Pulls the counts out of a list of NGramSayi, keeping list order.
     */
    private static List<Integer> sayilar(ArrayList liste) {
        List<Integer> sonuc = new ArrayList<Integer>();
        for (Object o : liste) {
            sonuc.add(((NGramSayi) o).sayi);
        }
        return sonuc;
    }

    @Test
    public void sentenceMarks() throws IOException {
        // "..." wins over "." at the same place; the two dots after it close no sentence, and
        // the last word, after the last mark, is a word but no sentence.
        KelimeIslem ki = oku("Ev... Kitap. Kalem? Ev! Kalem");
        ArrayList oz = ki.getOzellikler();
        assertArrayEquals(new int[] {1, 1, 1, 1}, (int[]) oz.get(1));
        assertEquals(4, ki.DosyaCumleSayisi());
        // Element 1 of the counts follows the recognised words: five here, six in the next test
        // and two for "Ev xqzt evde.", where the unknown word is left out.
        assertEquals(5.0, ((double[]) oz.get(0))[1], 0);
    }

    @Test
    public void wordSeparators() throws IOException {
        // Separators in a row count without a word. Index 0 also counts the sentence's end and
        // the empty text after the last mark.
        KelimeIslem ki = oku("Ev, kitap; kalem: \"ev\" kitap-kalem.");
        ArrayList oz = ki.getOzellikler();
        assertArrayEquals(new int[] {6, 1, 1, 1, 2, 1}, (int[]) oz.get(2));
        assertEquals(6.0, ((double[]) oz.get(0))[1], 0);
        // Roots come back lowercase and in first-seen order, each seen twice in this text.
        assertEquals(List.of("ev", "kitap", "kalem"), List.of(((Kok) ki.getKelimeler().get(0)).icerik(),
                ((Kok) ki.getKelimeler().get(1)).icerik(), ((Kok) ki.getKelimeler().get(2)).icerik()));
        assertEquals(List.of(2, 2, 2), List.of(((KelimeSayi) ki.getKelimeSayilar().get(0)).sayi,
                ((KelimeSayi) ki.getKelimeSayilar().get(1)).sayi, ((KelimeSayi) ki.getKelimeSayilar().get(2)).sayi));
    }

    @Test
    public void countsAndRatios() throws IOException {
        // An unknown word changes no counter, and every ratio with a zero denominator is 0.
        assertArrayEquals(new double[] {1, 0, 0, 0, 0, 0, 0, 0, 0},
                (double[]) oku("xqzt.").getOzellikler().get(0), 0);
        KelimeIslem ki = oku("Ev xqzt evde.");
        // Here 0.5 equals element 4 over element 1, and 2/6 equals element 1 over element 2.
        assertArrayEquals(new double[] {1, 2, 6, 0, 1, 0.5, 2 / 6.0, 1, 2},
                (double[]) ki.getOzellikler().get(0), 1e-12);
        assertEquals(2, ((int[]) ki.getOzellikler().get(3))[0]);
    }

    @Test
    public void characterNGramsRunAcrossLines() throws IOException {
        KelimeIslem ki = oku("evev\nev");
        ArrayList oz = ki.getOzellikler();
        // "ve" is counted twice: once inside "evev" and once from the "v" that ends the first line
        // and the "e" that starts the second.
        assertEquals(List.of("ev", "ve"), ki.get2Gram());
        assertEquals(List.of(3, 2), sayilar((ArrayList) oz.get(7)));
        assertEquals(List.of("eve", "vev"), ki.get3Gram());
        assertEquals(List.of(1, 2), sayilar((ArrayList) oz.get(9)));
    }

    @Test
    public void rootBigramsAndFrequency() throws IOException {
        KelimeIslem ki = oku("Kitap kalem. Kitap kalem.");
        // kalem_kitap comes from the last word of one sentence and the first of the next, so pairs
        // run across sentence ends; it occurs once, kitap_kalem twice.
        assertEquals(List.of("kitap_kalem", "kalem_kitap"), ki.getNKelime());
        assertEquals(List.of(2, 1), sayilar((ArrayList) ki.getOzellikler().get(15)));
        KelimeIslem ikinci = oku("Kitap ev.");
        ArrayList hepsi = new ArrayList(List.of(ki.getOzellikler(), ikinci.getOzellikler()));
        // kitap occurs twice in the first text and once in the second, so its total over both
        // lists is 3.
        assertEquals(3, KelimeIslem.frekans((Kok) ki.getKelimeler().get(0), hepsi));
        assertEquals(1, KelimeIslem.frekans((Kok) ikinci.getKelimeler().get(1), hepsi));
    }
}
