/*
 * Loads an Intel HEX file in the constructor and turns it into memory segments. Each extended
 * linear address record opens a segment, and data records are appended to it, with FF bytes
 * filling gaps. On the end-of-file record the segments are sorted by address and cut into chunks
 * of at most segmentSize bytes, read back through the getCut accessors, while toBytes joins all
 * segments into one FF-padded image. parseLine leaves its results in instance fields that
 * parseFile reads right after, and status tells whether parsing succeeded.
 */
package app.card;

import com.lannovio.bluetooth.manage.ByteUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class HexFile{

    /**
     * Parallel arrays with room for ten segments: entry i holds the start address and the data as
     * hex text, two characters per byte; segmentNum counts the entries in use.
     */
    int segmentAddrs[] = new int[10];
    String segmentData[] = new String[10];
    int segmentNum = 0;
    int segmentSize = 1024;  //max bytes per cut segment
    /**
     * 0 after a successful parse, -1 when the file is missing or cannot be opened, -3 when a line
     * is not a valid record.
     */
    int status = 0;
    int cutSegmentNum = 0;
    int cutAddrs[] = null;
    String cutData[] = null;

    public HexFile(String file){
        File fileTemp = new File(file);
        if(fileTemp.exists() && fileTemp.isFile()){
            // Set to 0 before parsing because logSegments and cutSegments run inside parseFile and
            // do nothing unless status is 0.
            this.status = 0;
            this.status = this.parseFile(file);
        }
        else{
            this.status = -1;
        }
    }

    int byteCount;
    int offset;
    byte recordType;
    String data;
    private boolean parseLine(String line){
        if(line == null || line.isEmpty() || line.charAt(0) != ':')
            return false;
        // Characters 1 to 8 hold four bytes: data count, offset high and low byte, and record
        // type; the checksum after the data is not read. For example ":10010000..." gives 16 bytes
        // at offset 0x0100 of type 0.
        byte[] bytes = ByteUtils.hexStringToBytes(line.substring(1,9));
        if(bytes == null){
            return false;
        }
        byteCount = bytes[0]&0xFF ;
        offset = ((bytes[1]<<8)&0xFF00 | bytes[2]&0xFF);
        recordType = bytes[3];
        data = line.substring(9,9 + byteCount*2);
        return true;
    }

    /**
     * Each padding byte is the two hex characters FF, so num bytes add 2 * num characters.
     */
    private String makePadding(int num){
        String sHexContent = "";
        ByteUtils.logBleMessage("padding: num = " + num);
        for(int i = 0; i < num; i++){
            sHexContent += "FF";
        }
        return sHexContent;
    }

    private int parseFile(String file){
        int res = 0;
        FileReader fileReader;
        int segmentIndex = 0;
        int expectOffset = 0;
        boolean expectNewSegment = true;
        try {
            fileReader = new FileReader(file);
        } catch (FileNotFoundException e1) {
            fileReader = null;
            e1.printStackTrace();
        }
        if(fileReader == null){
            return -1;
        } else {
            BufferedReader reader = new BufferedReader(fileReader);
            if(reader == null){
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return -2;
            }
            String line;
            try {
                // Records of types other than 0x00, 0x01 and 0x04 match no branch and are skipped.
                while ((line = reader.readLine()) != null) {
                    if(!this.parseLine(line)){
                        // A bad line stops parsing at once with -3, before any sorting or cutting.
                        return  -3;
                    }
                    System.out.println(line);
                    if(recordType == 0x04) {
                        // extended linear address record: starts a new segment
                        segmentNum += 1;
                        segmentIndex = segmentNum - 1;
                        byte[] bytes = ByteUtils.hexStringToBytes(this.data);
                        // The two data bytes become the upper 16 address bits: data "0800" gives a
                        // base of 0x08000000.
                        segmentAddrs[segmentIndex] = ((bytes[0] << 8) & 0xFF00 | bytes[1] & 0xFF) << 16;
                        expectNewSegment = true;
                    } else if(recordType == 0x00){
                        // data record: gaps inside a segment are padded with FF
                        if(expectNewSegment){
                            if(segmentNum == 0)
                                segmentNum = 1;  // data before any extended address record: first segment, base 0
                            // The first data record's 16-bit offset is added to the base, so base
                            // 0x08000000 and offset 0x0100 give a segment start of 0x08000100.
                            segmentAddrs[segmentIndex] += offset;
                            segmentData[segmentIndex] = this.data;
                            expectNewSegment = false;
                        } else {
                            // Only a forward gap is padded: with expectOffset 0x0110 and a record
                            // at 0x0120, 16 FF bytes go in first; a record at or before
                            // expectOffset is appended directly.
                            if(expectOffset < offset) {
                                segmentData[segmentIndex] += this.makePadding(offset - expectOffset);
                            }
                            segmentData[segmentIndex] += this.data;
                        }
                        expectOffset = offset + byteCount;
                    } else if(recordType == 0x01){
                        // end-of-file record
                        sortSegments();
                        logSegments();
                        cutSegments();
                        return res;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                reader.close();
                fileReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached when the file ends without an end-of-file record: status stays 0, but segments
        // are left unsorted and the cut arrays stay null.
        return res;
    }

    private void logSegments(){
        if(this.status != 0){
            ByteUtils.logBleMessage("");
            return ;
        } else if(segmentNum == 0) {
            ByteUtils.logBleMessage("");
        } else {
            ByteUtils.logBleMessage("segmentNum = " + segmentNum);
            for (int i = 0; i < segmentNum; i++) {
                ByteUtils.logBleMessage("segmentAddr = " + segmentAddrs[i]);
                ByteUtils.logBleMessage("segmentLen = " + segmentData[i].length());
            }
        }
    }
    /**
     * Selection sort ascending by start address; data moves with its address so the arrays stay
     * parallel, and toBytes relies on this order.
     */
    private void sortSegments(){
        int index;
        String sTemp;
        int iTemp;
        for(int i = 0; i < segmentNum; i++){
            index = i;
            for(int j = i; j < segmentNum; j++){
                if(segmentAddrs[index] > segmentAddrs[j]) {
                    index = j;
                }
            }
            //swap
            if(index != i) {
                sTemp = segmentData[index];
                iTemp = segmentAddrs[index];
                segmentData[index] = segmentData[i];
                segmentAddrs[index] = segmentAddrs[i];
                segmentData[i] = sTemp;
                segmentAddrs[i] = iTemp;
            }
        }
    }
    /**
     * Returns null when parsing failed or found no data. pos is the address after the previous
     * segment: a 16-byte segment at 0 ends at 16, so a next segment at 20 is preceded by 4 FF
     * bytes.
     */
    public byte[] toBytes(){
        byte [] bytRes = null;
        if(this.status == 0) {
            if(segmentNum == 0)
                return bytRes;
            String sHexContent = segmentData[0];
            int pos = segmentAddrs[0] + (segmentData[0].length() >> 1);
            for(int i = 1; i < segmentNum; i++){
                ByteUtils.logBleMessage("pos = " + pos);
                if(pos < segmentAddrs[i]){
                    sHexContent += this.makePadding(segmentAddrs[i] - pos);
                }
                sHexContent += segmentData[i];
                pos = segmentAddrs[i] + (segmentData[i].length() >> 1);
            }
            ByteUtils.logBleMessage("sHexContent len = " + sHexContent.length());
            bytRes = ByteUtils.hexStringToBytes(sHexContent);
        }
        return bytRes;
    }

    public int getCutSegmentNum(){
        return cutSegmentNum;
    }

    public int[] getCutAddrs(){
        return cutAddrs;
    }

    public String[] getCutData(){
        return cutData;
    }

    /**
     * Each segment is cut into ceil(length / segmentSize) chunks: a 2500-byte segment yields
     * three, at its base, base + 1024 and base + 2048.
     */
    private void cutSegments(){
        if(this.status != 0 || segmentNum == 0)
            return ;
        int num = 0;
        for(int i = 0; i < segmentNum; i++){
            int length = segmentData[i].length() >> 1;
            num += length/segmentSize;
            if(length%segmentSize != 0){
                num += 1;
            }
        }
        ByteUtils.logBleMessage("doCutSegment: num = " + num);
        cutSegmentNum = num;
        cutAddrs = new int[num];
        cutData = new String[num];
        int cutIndex = 0;
        for(int i = 0; i < segmentNum; i++){
            int length = segmentData[i].length() >> 1;
            int segNum = length/segmentSize;
            if(length%segmentSize != 0){
                segNum += 1;
            }
            int energe = 0;
            while(energe < segNum){
                int start = energe * segmentSize;
                ByteUtils.logBleMessage("getSegmentInfo: start = " + start);
                cutAddrs[cutIndex] = segmentAddrs[i] + (energe * segmentSize) ;
                ByteUtils.logBleMessage("getSegmentInfo: addr = " + cutAddrs[cutIndex]);
                // end is counted in hex characters and clamped to the data, so the third chunk of
                // that segment spans characters 4096 to 5000, which is 452 bytes.
                int end = (start + segmentSize) * 2;
                if(end > segmentData[i].length()){
                    end = segmentData[i].length();
                }
                ByteUtils.logBleMessage("getSegmentInfo: end = " + end);
                cutData[cutIndex] = segmentData[i].substring(start*2, end);
                cutIndex += 1;
                energe += 1;
            }
        }
        return ;
    }

    static private int dumpToFile(String fileContent) {
        int res =0;
        String file="/mnt/sdcard/newHexFile.txt";
        try {

            FileWriter writer = new FileWriter(file,false);
            writer.write(fileContent);
            writer.flush();
            writer.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }
}
