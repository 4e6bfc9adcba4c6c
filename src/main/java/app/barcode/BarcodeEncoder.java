package app.barcode;

import b2.BaseEncoder;

import graphics.vector.StringUtils;

public final class BarcodeEncoder extends BaseEncoder {
    public BarcodeEncoder() {
        super(13);
    }

    @Override
    public void encode(AdminEvent event) {
        StringBuilder builder = new StringBuilder();
        while (event.hasMoreCharacters()) {
            char c = event.currentChar();
            ++event.pos;
            this.encodeChar(c, builder);
            boolean length = builder.length() % 3 == 0;
            if (!length) {
                continue;
            }
            BaseEncoder.writeBlock(event, builder);
            int n = StringUtils.countRange(event.message, event.pos, 3);
            if (n != 3) {
                event.newEncoding = 0;
                break;
            }
        }
        this.finish(event, builder);
    }

    @Override
    public int encodeChar(char c, StringBuilder builder) {
        switch (c) {
            default:
                StringUtils.reportInvalid(c);
                throw null;
            case '\r':
                builder.append('\u0000');
                return 1;
            case ' ':
                builder.append('\u0003');
                return 1;
            case '*':
                builder.append('\u0001');
                return 1;
            case '>':
                builder.append('\u0002');
                return 1;
            case 'A':
            case 'B':
            case 'C':
            case 'D':
            case 'E':
            case 'F':
            case 'G':
            case 'H':
            case 'I':
            case 'J':
            case 'K':
            case 'L':
            case 'M':
            case 'N':
            case 'O':
            case 'P':
            case 'Q':
            case 'R':
            case 'S':
            case 'T':
            case 'U':
            case 'V':
            case 'W':
            case 'X':
            case 'Y':
            case 'Z':
                builder.append((char)(c - 65 + 14));
                return 1;
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                builder.append((char)(c - 48 + 4));
                return 1;
        }
    }

    @Override
    public void finish(AdminEvent event, StringBuilder builder) {
        event.updateSymbolInfo();
        int n = event.symbolInfo.dataCapacity - event.codewordCount();
        int n2 = builder.length();
        int n3 = event.pos - n2;
        event.pos = n3;
        n3 = event.remainingCharacters();
        // 254 is written unless at most one character remains and it exactly fills the remaining capacity
        if (n3 > 1 || n > 1 || event.remainingCharacters() != n) {
            event.codewords.append((char) 254);
        }
        n3 = event.newEncoding;
        if (n3 < 0) {
            event.newEncoding = 0;
        }
    }

    @Override
    public int getBlockSize() {
        return 3;
    }
}
