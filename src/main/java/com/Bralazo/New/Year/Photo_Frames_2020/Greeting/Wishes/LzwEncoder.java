package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Class: LZWEncoder<br>
 *
 * Title : LZW Encoder<br>
 * Description : Encodes the pixel data of a GIF image into a compressed bitstream.
 * Uses LZW coding with a hash table that is reset when the code table is full.
 */
class LzwEncoder
{
    private static final int EOF = -1;

    /**
     * The field is bitWidth; bitBuffer and bitCount hold bits not yet packed into bytes. The field
     * bufferCount counts the bytes held in accumulator.
     */
    int MAXBITS, hashSize, clearCode, eofCode, freeCode, bitWidth, initBits, codeTable[], hashKeys[], bitBuffer, bitCount, bufferCount, bitMasks[], maxCode, maxCodes;
    boolean clearPending;
    byte accumulator[];
    private int width, height;
    private int colorDepth;
    private byte[] pixels;

    LzwEncoder(int width, int height, byte[] pixels, int colorDepth)
    {
        // 12-bit codes are the GIF maximum, so at most 4096 codes exist.
        MAXBITS = 12;
        maxCodes = 1 << MAXBITS;
        hashKeys = new int[5003];
        codeTable = new int[5003];
        // hashSize must equal the length of both arrays above; encode also derives its hash shift
        // from it.
        hashSize= 5003;
        freeCode =0;
        clearPending =false;
        bitBuffer =0;
        bitCount =0;
        // bitMasks[n] keeps the low n bits, for n from 0 to 16.
        bitMasks = new int[]{ 0x0000, 0x0001, 0x0003, 0x0007, 0x000F, 0x001F, 0x003F, 0x007F,0x00FF,0x01FF,0x03FF,0x07FF, 0x0FFF, 0x1FFF,0x3FFF, 0x7FFF, 0xFFFF };
        // Flushed at 254 bytes, which keeps each data sub-block under the 255-byte GIF limit.
        accumulator = new byte[256];
        this.width = width;
        this.height = height;
        this.pixels = pixels;
        // GIF needs a minimum code size of at least 2, even for 1-bit images.
        this.colorDepth = Math.max(2, colorDepth);
    }

    // Gets next pixel from string.
    private int remaining;
    private int pos;
    /**
     * Masking undoes sign extension, so pixels come back as 0..255. EOF is returned once
     * width*height pixels have been read.
     */
    private int readPixel()
    {
        if (remaining == 0)
            return EOF;
        --remaining;
        int pix = pixels[pos++];
        return pix & 0xff;
    }

    // Add a character to the end of the current pack'ed block.
    void addByte( byte c, OutputStream outs) throws IOException
    {
        byte[] accumulator = this.accumulator;
        int count =  bufferCount++;
        accumulator[count] = c;
        if ( bufferCount >= 254) flushBuffer(outs);
    }

    // Reset code table.
    void resetEncoder(OutputStream outs) throws IOException
    {
        // Called once all 4096 codes are used. clearPending makes output() write the clear code at
        // the current width and then drop back to initBits.
        clearHashTable(hashSize);
        freeCode = clearCode + 2;
        clearPending = true;
        output(clearCode, outs);
    }

    // Fill the hash table with empty entries.
    void clearHashTable(int hashsize)
    {
        int[] hashTable = hashKeys;
        for (int i=0; i<hashsize; ++i) hashTable[i] = -1;
    }

    /**
     * Encodes the image as a gif.
     *
     * @param init_bits initial bits for encoder.
     * @param outs  Outputstream for Compressed data is written.
     * @throws IOException in case I/O exception occurs.
     */
    void encode( int init_bits, OutputStream outs) throws IOException
    {
        int fCode;
        int i /* = 0 */;
        int c,ent, shift;

        initBits = init_bits;
        clearPending = false;     // No clear pending yet.
        bitWidth = initBits;
        maxCode = maxCodeForBits(bitWidth);

        clearCode = 1 << (init_bits - 1);
        eofCode = clearCode + 1;
        freeCode = clearCode + 2;

        bufferCount = 0;       // clr packet
        ent = readPixel();
        shift =0;
        // With hashSize 5003, fCode runs 5003, 10006, 20012, 40024, so shift becomes 8-4=4. Then
        // i=(c<<4)^ent stays below 4096, inside the table.
        for (fCode =  hashSize; fCode < 65536; fCode *= 2) ++shift;
        shift = 8 - shift;
        int hSize = hashSize;
        clearHashTable(hSize );
        output(clearCode, outs);
        outerLoop:
        while ((c = readPixel()) != EOF)
        {
            // The key packs the pixel above bit 12 and the prefix code in the low 12 bits. It is
            // unique because every code is below 4096.
            fCode = (c << MAXBITS) + ent;
            i = (c << shift) ^ ent;
            if (hashKeys[i] == fCode)
            {
                ent = codeTable[i];
                continue;
            }
            else if (hashKeys[i] >= 0)
            {
                // Secondary probe: i steps back by hSize-i and wraps around. Slot 0 uses a step of
                // 1, because a step of hSize would land on 0 again. Empty slots hold -1.
                int disp = hSize - i;
                if (i == 0) disp = 1;
                do
                {
                    if ((i -= disp) < 0) i += hSize;
                    if (hashKeys[i] == fCode)
                    {
                        ent = codeTable[i];
                        continue outerLoop;
                    }
                }
                while (hashKeys[i] >= 0);
            }
            // No match: the prefix is emitted and c starts a new string. The new entry goes into
            // the empty slot i that the probe ended on.
            output(ent, outs);
            ent = c;
            if (freeCode < maxCodes )
            {
                codeTable[i] = freeCode++; // Code -> hashtable.
                hashKeys[i] = fCode;
            } else resetEncoder(outs);
        }

        // Put out the final code.
        output(ent, outs);
        output(eofCode, outs);
    }

    /**
     * For example, colorDepth 8 gives clearCode 256, eofCode 257, first free code 258 and 9-bit
     * codes.
     */
    void encodeImage(OutputStream os) throws IOException
    {
        os.write(colorDepth); // write "initial code size" byte
        remaining = width * height; // reset navigation variables
        pos = 0;
        encode( colorDepth + 1, os); // encode and write pixel data
        os.write(0); // write block terminator
    }

    // Flush the packet to disk and reset the accumulator
    void flushBuffer(OutputStream outs) throws IOException
    {
        if( bufferCount > 0)
        {
            outs.write( bufferCount);
            outs.write(accumulator, 0, bufferCount);
            bufferCount  = 0;
        }
    }

    void output( int code, OutputStream outs) throws IOException
    {
        // Drops bits that were already flushed before the new code is ORed in above the pending
        // ones.
        bitBuffer &= bitMasks[bitCount];

        if (bitCount > 0) bitBuffer |= (code << bitCount);
        else bitBuffer = code;
        bitCount += bitWidth;

        // If we have at least one whole byte, flush it out.
        while (bitCount >= 8)
        {
            addByte((byte)(bitBuffer & 0xff), outs);
            bitBuffer >>= 8;
            bitCount -= 8;
        }

        // If running code as exceeded the current bits, or clear-code is pending,
        // then manage the size of the current code.
        if ((freeCode > maxCode) || clearPending)
        {
            if (clearPending)
            {
                bitWidth = initBits;
                maxCode = maxCodeForBits(bitWidth);
                clearPending = false;
            }else
                {
                    bitWidth++;
                    // At 12 bits maxCode becomes 4096, which freeCode never exceeds, so the width
                    // stays at 12 until a clear.
                    if (bitWidth == MAXBITS) maxCode = maxCodes;
                    else maxCode = maxCodeForBits(bitWidth);
                }

        }

        // on encoder-stream end.
        if (code == eofCode)
        {
            // Write out the rest of the bitBuffer.
            while (bitCount > 0)
            {
                addByte((byte)(bitBuffer & 0xff), outs);
                bitBuffer >>= 8;
                bitCount -= 8;
            }

            // Flush the packet to disk, and reset the accumulator.
            flushBuffer(outs);
        }
    }


    final int maxCodeForBits(int i)
    {
        return (1 << i) - 1;
    }

}
