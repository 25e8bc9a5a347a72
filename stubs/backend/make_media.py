#!/usr/bin/env python3
"""Makes the small media files that stubs/backend/example.json's payloads name, for the backend
stand-in's --media directory (Python 3 standard library only):

    python3 stubs/backend/make_media.py <dir>

  image1.png, image2.png  64x36 PNG images of one colour each (blue, orange)
  audio1.wav              2 s of a 440 Hz tone, 16-bit mono PCM at 8 kHz
  video1.avi              2 s H.264 video, 16x16, 4 frames a second (grey and white I_PCM frames)
  page.html               a web page
  broken.png              not an image (for the error path)
"""
import math
import os
import struct
import sys
import wave
import zlib


def png(width, height, rgb):
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF)
    rows = b"".join(b"\x00" + bytes(rgb) * width for _ in range(height))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


class Bits:
    """An H.264 RBSP bit writer (Exp-Golomb codes)."""
    def __init__(self):
        self.bits = []

    def u(self, n, value):
        self.bits += [(value >> (n - 1 - i)) & 1 for i in range(n)]

    def ue(self, value):
        n = (value + 1).bit_length()
        self.u(2 * n - 1, value + 1)

    def se(self, value):
        self.ue(2 * value - 1 if value > 0 else -2 * value)

    def align(self):
        while len(self.bits) % 8:
            self.bits.append(0)

    def rbsp(self):
        self.bits.append(1)  # rbsp_stop_one_bit
        self.align()
        raw = bytes(int("".join(map(str, self.bits[i:i + 8])), 2) for i in range(0, len(self.bits), 8))
        out, zeros = bytearray(), 0
        for b in raw:  # emulation prevention
            if zeros >= 2 and b <= 3:
                out.append(3)
                zeros = 0
            out.append(b)
            zeros = zeros + 1 if b == 0 else 0
        return bytes(out)


def h264_frame(luma, idr_id):
    """One 16x16 H.264 Baseline IDR picture (SPS, PPS, slice) as an Annex B access unit: its one
    macroblock is I_PCM, so the samples are stored as they are (luma level [luma], grey chroma)."""
    sps = Bits()
    sps.u(8, 66); sps.u(8, 0xC0); sps.u(8, 10)  # profile Baseline, constraints, level 1.0
    sps.ue(0); sps.ue(0); sps.ue(2); sps.ue(0); sps.u(1, 0)  # ids, frame_num bits 4, POC type 2, no refs
    sps.ue(0); sps.ue(0); sps.u(1, 1); sps.u(1, 1); sps.u(1, 0); sps.u(1, 0)  # 1x1 macroblocks, frames only
    pps = Bits()
    pps.ue(0); pps.ue(0); pps.u(1, 0); pps.u(1, 0); pps.ue(0); pps.ue(0); pps.ue(0)
    pps.u(1, 0); pps.u(2, 0); pps.se(0); pps.se(0); pps.se(0); pps.u(1, 1); pps.u(1, 0); pps.u(1, 0)
    sl = Bits()
    sl.ue(0); sl.ue(7); sl.ue(0); sl.u(4, 0); sl.ue(idr_id)  # first mb, I slice, pps, frame_num, idr id
    sl.u(1, 0); sl.u(1, 0); sl.se(0); sl.ue(1)  # ref pic marking, qp delta, no deblocking
    sl.ue(25)  # mb_type I_PCM
    sl.align()
    for sample in [luma] * 256 + [128] * 128:
        sl.u(8, sample)
    start = b"\x00\x00\x00\x01"
    return start + b"\x67" + sps.rbsp() + start + b"\x68" + pps.rbsp() + start + b"\x65" + sl.rbsp()


def avi(frames, width, height, fps):
    def chunk(fourcc, data):
        return fourcc + struct.pack("<I", len(data)) + data + (b"\x00" if len(data) % 2 else b"")

    def lst(kind, data):
        return chunk(b"LIST", kind + data)
    biggest = max(len(f) for f in frames)
    avih = struct.pack("<10I4I", 1000000 // fps, 0, 0, 0x10, len(frames), 0, 1, biggest, width, height, 0, 0, 0, 0)
    strh = (b"vidsH264" + struct.pack("<IHHI", 0, 0, 0, 0) + struct.pack("<IIIIIIII", 1, fps, 0, len(frames), biggest, 0xFFFFFFFF, 0, 0)
            + struct.pack("<4h", 0, 0, width, height))
    strf = struct.pack("<IiiHH4sIiiII", 40, width, height, 1, 24, b"H264", width * height * 3, 0, 0, 0, 0)
    hdrl = lst(b"hdrl", chunk(b"avih", avih) + lst(b"strl", chunk(b"strh", strh) + chunk(b"strf", strf)))
    movi, index, offset = b"", b"", 4
    for f in frames:
        c = chunk(b"00dc", f)
        index += b"00dc" + struct.pack("<III", 0x10, offset, len(f))
        movi += c
        offset += len(c)
    body = b"AVI " + hdrl + lst(b"movi", movi) + chunk(b"idx1", index)
    return b"RIFF" + struct.pack("<I", len(body)) + body


def main(out):
    os.makedirs(out, exist_ok=True)
    files = {
        "image1.png": png(64, 36, (30, 90, 200)),
        "image2.png": png(64, 36, (240, 140, 20)),
        "video1.avi": avi([h264_frame(96 if i % 2 == 0 else 235, i % 2) for i in range(8)], 16, 16, 4),
        "page.html": b"<!doctype html><html><head><title>Pelmenix</title></head>"
                     b"<body style=\"background:#123;color:#fff;font:48px sans-serif\"><h1>Welcome</h1></body></html>\n",
        "broken.png": b"this is not an image\n",
    }
    for name, data in files.items():
        with open(os.path.join(out, name), "wb") as f:
            f.write(data)
    with wave.open(os.path.join(out, "audio1.wav"), "wb") as w:
        w.setnchannels(1)
        w.setsampwidth(2)
        w.setframerate(8000)
        w.writeframes(b"".join(struct.pack("<h", int(8000 * math.sin(2 * math.pi * 440 * i / 8000))) for i in range(16000)))


if __name__ == "__main__":
    main(sys.argv[1] if len(sys.argv) > 1 else "target/media")
