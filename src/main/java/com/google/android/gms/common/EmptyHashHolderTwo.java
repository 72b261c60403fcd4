package com.google.android.gms.common;

final class EmptyHashHolderTwo extends ByteArrayHolder {
    EmptyHashHolderTwo(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getBytes() {
        return CertificateHash0.encodeLatin1("");
    }
}
