package com.google.android.gms.common;

final class EmptyHashHolderOne extends ByteArrayHolder {
    EmptyHashHolderOne(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getBytes() {
        return CertificateHash0.encodeLatin1("");
    }
}
