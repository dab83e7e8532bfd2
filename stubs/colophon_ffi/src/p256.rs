//! P-256 public-key recovery from an ECDSA signature, with the standard library only: the candidate public keys
//! (65-byte uncompressed points) that could have made the DER signature `sig` over the 32-byte message hash `hash`.
//! Used by accountPasskeyPoints: a passkey assertion's signature is over SHA-256(authenticatorData ||
//! SHA-256(clientDataJSON)).

type U = [u64; 4]; // little-endian 64-bit limbs

const P: U = [0xffffffffffffffff, 0x00000000ffffffff, 0x0000000000000000, 0xffffffff00000001];
const N: U = [0xf3b9cac2fc632551, 0xbce6faada7179e84, 0xffffffffffffffff, 0xffffffff00000000];
const B: U = [0x3bce3c3e27d2604b, 0x651d06b0cc53b0f6, 0xb3ebbd55769886bc, 0x5ac635d8aa3a93e7];
const GX: U = [0xf4a13945d898c296, 0x77037d812deb33a0, 0xf8bce6e563a440f2, 0x6b17d1f2e12c4247];
const GY: U = [0xcbb6406837bf51f5, 0x2bce33576b315ece, 0x8ee7eb4a7c0f9e16, 0x4fe342e2fe1a7f9b];

fn ge(a: &U, b: &U) -> bool {
    for i in (0..4).rev() {
        if a[i] != b[i] {
            return a[i] > b[i];
        }
    }
    true
}

fn add_raw(a: &U, b: &U) -> (U, bool) {
    let mut r = [0u64; 4];
    let mut carry = false;
    for i in 0..4 {
        let (s1, c1) = a[i].overflowing_add(b[i]);
        let (s2, c2) = s1.overflowing_add(carry as u64);
        r[i] = s2;
        carry = c1 || c2;
    }
    (r, carry)
}

fn sub_raw(a: &U, b: &U) -> (U, bool) {
    let mut r = [0u64; 4];
    let mut borrow = false;
    for i in 0..4 {
        let (d1, b1) = a[i].overflowing_sub(b[i]);
        let (d2, b2) = d1.overflowing_sub(borrow as u64);
        r[i] = d2;
        borrow = b1 || b2;
    }
    (r, borrow)
}

/// Arithmetic modulo an odd 256-bit modulus, in Montgomery form (R = 2^256).
struct Field {
    m: U,
    minv: u64,
    r2: U,
}

impl Field {
    fn new(m: U) -> Field {
        let mut inv: u64 = 1;
        for _ in 0..6 {
            inv = inv.wrapping_mul(2u64.wrapping_sub(m[0].wrapping_mul(inv)));
        }
        let mut f = Field { m, minv: inv.wrapping_neg(), r2: [0; 4] };
        let mut r = [1u64, 0, 0, 0];
        for _ in 0..512 {
            r = f.add(&r, &r);
        }
        f.r2 = r;
        f
    }

    fn add(&self, a: &U, b: &U) -> U {
        let (s, carry) = add_raw(a, b);
        if carry || ge(&s, &self.m) { sub_raw(&s, &self.m).0 } else { s }
    }

    fn sub(&self, a: &U, b: &U) -> U {
        let (d, borrow) = sub_raw(a, b);
        if borrow { add_raw(&d, &self.m).0 } else { d }
    }

    /// Montgomery product a * b / R mod m (CIOS).
    fn mul(&self, a: &U, b: &U) -> U {
        let mut t = [0u64; 6];
        for i in 0..4 {
            let mut carry: u128 = 0;
            for j in 0..4 {
                let v = t[j] as u128 + (a[j] as u128) * (b[i] as u128) + carry;
                t[j] = v as u64;
                carry = v >> 64;
            }
            let v = t[4] as u128 + carry;
            t[4] = v as u64;
            t[5] = (v >> 64) as u64;
            let k = t[0].wrapping_mul(self.minv);
            let v = t[0] as u128 + (k as u128) * (self.m[0] as u128);
            let mut carry = v >> 64;
            for j in 1..4 {
                let v = t[j] as u128 + (k as u128) * (self.m[j] as u128) + carry;
                t[j - 1] = v as u64;
                carry = v >> 64;
            }
            let v = t[4] as u128 + carry;
            t[3] = v as u64;
            t[4] = t[5] + (v >> 64) as u64;
        }
        let r = [t[0], t[1], t[2], t[3]];
        if t[4] != 0 || ge(&r, &self.m) { sub_raw(&r, &self.m).0 } else { r }
    }

    fn to(&self, a: &U) -> U {
        self.mul(a, &self.r2)
    }

    fn from(&self, a: &U) -> U {
        self.mul(a, &[1, 0, 0, 0])
    }

    /// a^e for a in Montgomery form, e plain.
    fn pow(&self, a: &U, e: &U) -> U {
        let mut r = self.to(&[1, 0, 0, 0]);
        for i in (0..256).rev() {
            r = self.mul(&r, &r);
            if (e[i / 64] >> (i % 64)) & 1 == 1 {
                r = self.mul(&r, a);
            }
        }
        r
    }

    fn inv(&self, a: &U) -> U {
        self.pow(a, &sub_raw(&self.m, &[2, 0, 0, 0]).0)
    }
}

fn is_zero(a: &U) -> bool {
    a.iter().all(|&l| l == 0)
}

/// A point in Jacobian coordinates over the Montgomery-form field; z = 0 is the point at infinity.
#[derive(Clone, Copy)]
struct Point {
    x: U,
    y: U,
    z: U,
}

fn double(f: &Field, p: &Point) -> Point {
    if is_zero(&p.z) || is_zero(&p.y) {
        return Point { x: [0; 4], y: [0; 4], z: [0; 4] };
    }
    let delta = f.mul(&p.z, &p.z);
    let gamma = f.mul(&p.y, &p.y);
    let beta = f.mul(&p.x, &gamma);
    let t = f.mul(&f.sub(&p.x, &delta), &f.add(&p.x, &delta));
    let alpha = f.add(&f.add(&t, &t), &t);
    let beta4 = f.add(&f.add(&beta, &beta), &f.add(&beta, &beta));
    let x = f.sub(&f.mul(&alpha, &alpha), &f.add(&beta4, &beta4));
    let yz = f.add(&p.y, &p.z);
    let z = f.sub(&f.sub(&f.mul(&yz, &yz), &gamma), &delta);
    let g2 = f.mul(&gamma, &gamma);
    let g8 = f.add(&f.add(&f.add(&g2, &g2), &f.add(&g2, &g2)), &f.add(&f.add(&g2, &g2), &f.add(&g2, &g2)));
    let y = f.sub(&f.mul(&alpha, &f.sub(&beta4, &x)), &g8);
    Point { x, y, z }
}

fn add(f: &Field, p: &Point, q: &Point) -> Point {
    if is_zero(&p.z) {
        return *q;
    }
    if is_zero(&q.z) {
        return *p;
    }
    let z1z1 = f.mul(&p.z, &p.z);
    let z2z2 = f.mul(&q.z, &q.z);
    let u1 = f.mul(&p.x, &z2z2);
    let u2 = f.mul(&q.x, &z1z1);
    let s1 = f.mul(&f.mul(&p.y, &q.z), &z2z2);
    let s2 = f.mul(&f.mul(&q.y, &p.z), &z1z1);
    let h = f.sub(&u2, &u1);
    let d = f.sub(&s2, &s1);
    if is_zero(&h) {
        return if is_zero(&d) { double(f, p) } else { Point { x: [0; 4], y: [0; 4], z: [0; 4] } };
    }
    let r = f.add(&d, &d);
    let h2 = f.add(&h, &h);
    let i = f.mul(&h2, &h2);
    let j = f.mul(&h, &i);
    let v = f.mul(&u1, &i);
    let x = f.sub(&f.sub(&f.mul(&r, &r), &j), &f.add(&v, &v));
    let s1j = f.mul(&s1, &j);
    let y = f.sub(&f.mul(&r, &f.sub(&v, &x)), &f.add(&s1j, &s1j));
    let zz = f.add(&p.z, &q.z);
    let z = f.mul(&f.sub(&f.sub(&f.mul(&zz, &zz), &z1z1), &z2z2), &h);
    Point { x, y, z }
}

/// k·P, k plain.
fn multiply(f: &Field, k: &U, p: &Point) -> Point {
    let mut r = Point { x: [0; 4], y: [0; 4], z: [0; 4] };
    for i in (0..256).rev() {
        r = double(f, &r);
        if (k[i / 64] >> (i % 64)) & 1 == 1 {
            r = add(f, &r, p);
        }
    }
    r
}

fn from_be(bytes: &[u8]) -> Option<U> {
    if bytes.len() > 32 {
        return None;
    }
    let mut padded = [0u8; 32];
    padded[32 - bytes.len()..].copy_from_slice(bytes);
    let mut r = [0u64; 4];
    for i in 0..4 {
        let mut limb = [0u8; 8];
        limb.copy_from_slice(&padded[24 - 8 * i..32 - 8 * i]);
        r[i] = u64::from_be_bytes(limb);
    }
    Some(r)
}

fn to_be(a: &U) -> [u8; 32] {
    let mut out = [0u8; 32];
    for i in 0..4 {
        out[24 - 8 * i..32 - 8 * i].copy_from_slice(&a[i].to_be_bytes());
    }
    out
}

/// r and s of a DER ECDSA signature: SEQUENCE { INTEGER r, INTEGER s }.
fn der(sig: &[u8]) -> Option<(U, U)> {
    let integer = |at: usize| -> Option<(U, usize)> {
        if sig.get(at) != Some(&0x02) {
            return None;
        }
        let len = *sig.get(at + 1)? as usize;
        let mut value = sig.get(at + 2..at + 2 + len)?;
        while value.len() > 1 && value[0] == 0 {
            value = &value[1..];
        }
        Some((from_be(value)?, at + 2 + len))
    };
    if sig.first() != Some(&0x30) || sig.get(1).map(|&l| l as usize + 2) != Some(sig.len()) {
        return None;
    }
    let (r, next) = integer(2)?;
    let (s, end) = integer(next)?;
    if end != sig.len() {
        return None;
    }
    Some((r, s))
}

/// The public keys (0x04 || x || y) whose ECDSA signature over `hash` could be `sig` (DER); empty when none.
pub fn recover(hash: &[u8; 32], sig: &[u8]) -> Vec<[u8; 65]> {
    let Some((r, s)) = der(sig) else { return Vec::new() };
    if is_zero(&r) || is_zero(&s) || ge(&r, &N) || ge(&s, &N) {
        return Vec::new();
    }
    let fp = Field::new(P);
    let fnn = Field::new(N);
    // x = r (r < n < p); y² = x³ - 3x + b; p ≡ 3 (mod 4), so y = (y²)^((p+1)/4).
    let x = fp.to(&r);
    let three = fp.to(&[3, 0, 0, 0]);
    let rhs = fp.add(&fp.sub(&fp.mul(&fp.mul(&x, &x), &x), &fp.mul(&three, &x)), &fp.to(&B));
    let exponent = {
        let (plus, _) = add_raw(&P, &[1, 0, 0, 0]);
        [plus[0] >> 2 | plus[1] << 62, plus[1] >> 2 | plus[2] << 62, plus[2] >> 2 | plus[3] << 62, plus[3] >> 2]
    };
    let y = fp.pow(&rhs, &exponent);
    if fp.mul(&y, &y) != rhs {
        return Vec::new();
    }
    let mut e = from_be(hash).unwrap();
    if ge(&e, &N) {
        e = sub_raw(&e, &N).0;
    }
    // Q = r⁻¹(sR - eG) = u1·G + u2·R with u1 = -e·r⁻¹, u2 = s·r⁻¹ (mod n).
    let r_inv = fnn.inv(&fnn.to(&r));
    let u1 = fnn.from(&fnn.mul(&fnn.sub(&[0; 4], &fnn.to(&e)), &r_inv));
    let u2 = fnn.from(&fnn.mul(&fnn.to(&s), &r_inv));
    let one = fp.to(&[1, 0, 0, 0]);
    let g = Point { x: fp.to(&GX), y: fp.to(&GY), z: one };
    let ug = multiply(&fp, &u1, &g);
    let mut points = Vec::new();
    for ry in [y, fp.sub(&[0; 4], &y)] {
        let q = add(&fp, &ug, &multiply(&fp, &u2, &Point { x, y: ry, z: one }));
        if is_zero(&q.z) {
            continue;
        }
        let zi = fp.inv(&q.z);
        let zi2 = fp.mul(&zi, &zi);
        let qx = fp.from(&fp.mul(&q.x, &zi2));
        let qy = fp.from(&fp.mul(&q.y, &fp.mul(&zi2, &zi)));
        let mut point = [0u8; 65];
        point[0] = 4;
        point[1..33].copy_from_slice(&to_be(&qx));
        point[33..].copy_from_slice(&to_be(&qy));
        points.push(point);
    }
    points
}
